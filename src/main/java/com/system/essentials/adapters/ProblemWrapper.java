/*
 * Casts a Problem to AppProblem or BaseSystemProblem, checking the runtime class first so that
 * subclasses pass and any other class throws ClassCastException.
 */
package com.system.essentials.adapters;

import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.model.BaseSystemProblem;

class ProblemWrapper {
    Problem problem = null;

    public ProblemWrapper(Problem problem) {
        this.problem = problem;
    }

    public AppProblem asAppProblem() {
        // Reads the problem's class, so a null problem throws NullPointerException before the
        // check.
        if (AppProblem.class.isAssignableFrom(this.problem.getClass())) {
            return (AppProblem) this.problem;
        } else {
            throw new ClassCastException();
        }
    }

    public BaseSystemProblem asSystemProblem() {
        if (BaseSystemProblem.class.isAssignableFrom(this.problem.getClass())) {
            return (BaseSystemProblem) this.problem;
        } else {
            throw new ClassCastException();
        }
    }
}

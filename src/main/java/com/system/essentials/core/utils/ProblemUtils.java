/*
 * Static helpers over Problem collections. One removes a package's entries from the menace cache
 * in place, one turns whitelisted app problems into package rules, one tests membership by package
 * name, and two split a problem list by type into lists the caller supplies. None of them save
 * anything. The collect methods append to the target without clearing it, so calling one twice on
 * the same lists adds every match twice.
 */
package com.system.essentials.core.utils;

import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.MenaceCache;
import com.system.essentials.core.model.PackageRule;
import com.system.essentials.core.model.UserWhitelist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ProblemUtils {

    /**
     * Removes every problem of the package; true when one was there. The caller saves.
     */
    public static boolean removeFromMenaceCache(MenaceCache menaceCache, String packageName) {
        boolean removed = false;
        // Removing through the iterator lets the loop drop every matching entry without a
        // ConcurrentModificationException, and it keeps going after the first match.
        for (Iterator<Problem> it = menaceCache.getItems().iterator(); it.hasNext(); ) {
            // A null packageName argument throws here, while a problem whose own package name is
            // null simply does not match.
            if (packageName.equals(it.next().getPackageName())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static Set<PackageRule> getUserWhitelistRules(UserWhitelist whitelist) {
        Set<PackageRule> rules = new HashSet<>();
        // Only AppProblem entries become rules; SystemProblem entries in the whitelist are
        // skipped.
        for (Problem problem : whitelist.getItems()) {
            if (problem.getType() == Problem.ProblemType.AppProblem) rules.add(new PackageRule(problem.getPackageName()));
        }
        return rules;
    }

    public static boolean isListed(String packageName, Set<Problem> problems) {
        // Linear scan comparing package names, so it costs one equals call per problem and returns
        // false for an empty set.
        for (Problem problem : problems) {
            if (packageName.equals(problem.getPackageName())) return true;
        }
        return false;
    }

    public static void collectAppProblems(ArrayList<Problem> problems, ArrayList<Problem> appProblems) {
        for (Problem problem : problems) {
            // Matching problems keep their order from the source list.
            if (problem.getType() == Problem.ProblemType.AppProblem) appProblems.add(problem);
        }
    }

    public static void collectSystemProblems(ArrayList<Problem> problems, ArrayList<Problem> systemProblems) {
        for (Problem problem : problems) {
            if (problem.getType() == Problem.ProblemType.SystemProblem) systemProblems.add(problem);
        }
    }
}

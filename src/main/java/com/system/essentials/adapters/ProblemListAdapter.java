/*
 * Lists problems in two sticky-header sections: section 0 holds app problems and section 1 system
 * problems, split once from the given list in the constructor. Each row shows a label, an icon and
 * a risk tag, high when the problem is dismissable and medium otherwise. A row tap goes to an
 * optional ProblemIconLoader. removeProblem drops a problem from its section list and tells the
 * adapter which position went away, since the two lists feed every count and bind.
 */
package com.system.essentials.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.system.essentials.R;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.interfaces.ProblemIconLoader;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.model.BaseSystemProblem;
import com.system.essentials.core.utils.AppHelper;
import com.system.essentials.core.utils.ProblemUtils;
import com.system.essentials.core.utils.UiUtils;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;

public class ProblemListAdapter extends SectioningAdapter {
    Context context;
    ArrayList<Problem> problems;
    ArrayList<Problem> appProblems;
    ArrayList<Problem> systemProblems;
    /**
     * Set to a new wrapper on every section 0 bind, so it refers to whichever app row was bound
     * most recently.
     */
    ProblemWrapper currentWrapper;
    /**
     * Null until setProblemClickListener is called; row taps do nothing while it is null.
     */
    private ProblemIconLoader listener = null;

    public ProblemListAdapter(Context context, ArrayList<Problem> problems) {
        this.context = context;
        this.problems = problems;
        // appProblems and systemProblems are new lists, so removeProblem changes them without
        // touching the problems list passed in.
        this.appProblems = new ArrayList();
        ProblemUtils.collectAppProblems(problems, this.appProblems);
        this.systemProblems = new ArrayList();
        ProblemUtils.collectSystemProblems(problems, this.systemProblems);
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        return true;
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        if(section == 0) return appProblems.size();
        if(section == 1) return systemProblems.size();
        return 0;
    }

    @Override
    public int getNumberOfSections() {
        // Must match the two lists above, since getNumberOfItemsInSection counts only sections 0 and 1.
        return 2;
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int section, int headerType) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        if(section == 0) holder.title.setText(this.context.getString(R.string.application));
        if(section == 1) holder.title.setText(this.context.getString(R.string.system));
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int section, int position, int type) {
        ProblemListAdapter.ItemViewHolder holder = (ProblemListAdapter.ItemViewHolder) viewHolder;
        if(section == 0) {
            // Label and icon come from AppHelper by package name, not from the problem's own
            // methods. asAppProblem throws ClassCastException if section 0 holds anything but an
            // AppProblem.
            final AppProblem problem = (currentWrapper = new ProblemWrapper(appProblems.get(position))).asAppProblem();
            holder.title.setText(AppHelper.getAppLabel(this.context, problem.getPackageName()));
            holder.icon.setImageDrawable(AppHelper.getAppIcon(this.context, problem.getPackageName()));
            // Dismissable means high risk here: the high-risk colour, the high_risk text and the
            // high-risk rounded background; otherwise the medium-risk set.
            if (problem.isDismissable()) {
                holder.detail.setTextColor(ContextCompat.getColor(this.context, R.color.HighRiskColor));
                holder.detail.setText(R.string.high_risk);
                holder.detail.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.rounded_button_high_risk_problem, (Resources.Theme)null));
            } else {
                holder.detail.setTextColor(ContextCompat.getColor(this.context, R.color.MediumRiskColor));
                holder.detail.setText(R.string.medium_risk);
                holder.detail.setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.rounded_button_medium_risk_problem, (Resources.Theme)null));
            }

            // A new click listener is set on each bind, so the row reports the problem bound to it
            // last; problem and holder are captured for the callback.
            holder.rootLayout.setOnClickListener(
                                                 new View.OnClickListener() {
                                                     public void onClick(View v) {
                                                         if (listener != null) {
                                                             listener.loadIcon(problem, holder.icon, context);
                                                         }

                                                     }
                                                 });
        }
        else if(section == 1) {
            // The raw Problem is kept for the click callback, while the wrapper cast gives the
            // BaseSystemProblem methods for the row's text and icon.
            final Problem problem = ProblemListAdapter.this.systemProblems.get(position);
            BaseSystemProblem systemProblem = (new ProblemWrapper(problem)).asSystemProblem();
            // Uses getMenaceTitle, not the getTitle used for warning rows.
            holder.title.setText(systemProblem.getMenaceTitle(this.context));
            holder.icon.setImageDrawable(systemProblem.getIcon(this.context));
            // Same label rule as section 0, but only the text and color are set here. The
            // background is cleared, since a recycled app row would keep its own.
            holder.detail.setBackground(null);
            if (systemProblem.isDismissable()) {
                holder.detail.setTextColor(ContextCompat.getColor(this.context, R.color.HighRiskColor));
                holder.detail.setText(R.string.high_risk);
            } else {
                holder.detail.setTextColor(ContextCompat.getColor(this.context, R.color.MediumRiskColor));
                holder.detail.setText(R.string.medium_risk);
            }

            holder.rootLayout.setOnClickListener(
                                                 new View.OnClickListener() {
                                                     public void onClick(View v) {
                                                         if (listener != null)
                                                             listener.loadIcon(problem, holder.icon, context);
                                                     }
                                                 });
        }

    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Every section uses one header layout; headerType is not read.
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_threats_header, parent, false));
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_result, parent, false));
    }

    /**
     * Replaces any earlier loader; rows already bound use the new one too, since their callbacks
     * read this field at click time.
     */
    public void setProblemClickListener(ProblemIconLoader listener) {
        this.listener = listener;
    }


    /**
     * The index is read before removal, because afterwards the item is gone. indexOf and remove
     * both use equals() and take the first match, so they agree on the position. The section
     * passed to notifySectionItemRemoved follows the same order: 0 for app, 1 for system.
     */
    public void removeProblem(Problem problem) {
        // A problem whose type is neither kind leaves both lists unchanged and sends no
        // notification.
        if (problem.getType() == Problem.ProblemType.AppProblem) {
            int appPosition = appProblems.indexOf(problem);
            appProblems.remove(problem);
            notifySectionItemRemoved(0, appPosition);
        }
        if (problem.getType() == Problem.ProblemType.SystemProblem) {
            int systPosition = systemProblems.indexOf(problem);
            systemProblems.remove(problem);
            notifySectionItemRemoved(1, systPosition);
        }
    }

    /**
     * The header style is applied once, when the holder is created, not on each bind.
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView title;
        public HeaderViewHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.tv_header);
            UiUtils.applyHeaderStyle(ProblemListAdapter.this.context, this.title);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        public ConstraintLayout rootLayout;
        public ImageView icon;
        public TextView title;
        public TextView detail;

        public ItemViewHolder(View v) {
            super(v);
            this.icon = v.findViewById(R.id.iv_item_icon_app);
            this.title = v.findViewById(R.id.tv_item_result_title);
            this.detail = v.findViewById(R.id.tv_item_result_detail);
            this.rootLayout = v.findViewById(R.id.root_layout);
        }
    }
}

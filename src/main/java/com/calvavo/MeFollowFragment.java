package com.calvavo;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Second tab of MainActivity: the users I follow and my fans, one list at a time under two tab
 * labels. A follow or unfollow elsewhere sets the notify flag, and the shown list is then built
 * again when this tab comes back.
 */
public class MeFollowFragment extends Fragment {
    private static final String Tag = MeFollowFragment.class.getName();
    private static final String kLatestMyStoryDate = "MeFollowFragment::latestMyStoryDate";
    private static final String kSelectedTab = "MeFollowFragment::selectedTab";

    private static boolean followNotifyFlag = false;

    private int selectedTab = 0;
    private TextView tvFollow;
    private TextView tvFans;

    public static void setFollowNotifyFlag(boolean flag) {
        followNotifyFlag = flag;
    }

    /**
     * Records that I posted a story now, e.g. "today's story" is done.
     */
    public static void setLatestMyStoryDate() {
        CalvaVoApplication.getContext().getSharedPreferences(Tag, Context.MODE_PRIVATE).edit()
                .putString(kLatestMyStoryDate, DateHelper.currentDateTime()).commit();
    }

    public static void clearLatestMyStoryDate() {
        CalvaVoApplication.getContext().getSharedPreferences(Tag, Context.MODE_PRIVATE).edit()
                .remove(kLatestMyStoryDate).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_follow, container, false);
        tvFollow = (TextView) view.findViewById(R.id.me_follow_tab_follow);
        tvFans = (TextView) view.findViewById(R.id.me_follow_tab_fans);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 0) {
                    selectTab(0);
                }
            }
        });
        tvFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    selectTab(1);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt(kSelectedTab, 0);
        }
        // A recreated fragment gets its list back from the child fragment manager.
        if (getChildFragmentManager().findFragmentById(R.id.me_follow_container) == null) {
            selectTab(selectedTab);
        } else {
            highlightTab();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (followNotifyFlag) {
            selectTab(selectedTab);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(kSelectedTab, selectedTab);
    }

    /**
     * Shows a new list for the tab, which loads from the start.
     */
    private void selectTab(int tab) {
        selectedTab = tab;
        followNotifyFlag = false;
        highlightTab();
        Fragment list = (tab == 0) ? new MeFollowUserListFragment() : new MeFollowedUserListFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.me_follow_container, list).commit();
    }

    private void highlightTab() {
        tvFollow.setTextColor(getResources().getColor(selectedTab == 0 ? R.color.Primary : R.color.Grey900));
        tvFans.setTextColor(getResources().getColor(selectedTab == 1 ? R.color.Primary : R.color.Grey900));
    }
}

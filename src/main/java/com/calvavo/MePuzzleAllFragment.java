package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a user's profile: page 0 holds the user's live shows (MeLiveshowListFragment) and
 * page 1 the user's stories (UserStoryListFragment), each as a child fragment.
 */
public class MePuzzleAllFragment extends Fragment {
    private static final String Tag = MePuzzleAllFragment.class.getName();
    private static final String kIndex = "MePuzzleAllFragment::index";
    private static final String kUserId = "MePuzzleAllFragment::userId";

    public static MePuzzleAllFragment getInstance(int index, String userId) {
        MePuzzleAllFragment fragment = new MePuzzleAllFragment();
        Bundle args = new Bundle();
        args.putInt(kIndex, index);
        args.putString(kUserId, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_puzzle_all, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated page gets its list back from the child fragment manager.
        if (getChildFragmentManager().findFragmentById(R.id.me_puzzle_all_container) != null) {
            return;
        }
        String userId = getArguments().getString(kUserId);
        Fragment list;
        Bundle args = new Bundle();
        if (getArguments().getInt(kIndex, 0) == 0) {
            list = new MeLiveshowListFragment();
            args.putString("MeLiveshowListFragment::userId", userId);
        } else {
            list = new UserStoryListFragment();
            // The story list titles itself with the nickname the profile screen has found.
            Activity activity = getActivity();
            String userNick = "";
            if (activity instanceof MeFollowUserInfoActivity
                    && ((MeFollowUserInfoActivity) activity).userNick != null) {
                userNick = ((MeFollowUserInfoActivity) activity).userNick;
            }
            args.putString("UserStoryListFragment::userId", userId);
            args.putString("UserStoryListFragment::userNick", userNick);
        }
        list.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.me_puzzle_all_container, list).commit();
    }
}

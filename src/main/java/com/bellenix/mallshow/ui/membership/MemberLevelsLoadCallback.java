/*
 * Handles a member-levels load. On success it clears the fragment's refresh flag, copies the
 * session's card for the fragment's brand and its level onto the fragment, redraws the rows so
 * their locks follow that level, and rebinds the member card view. The response object itself is
 * never read. On error it closes the loading indicator and shows the message, leaving needsRefresh
 * set.
 */
package com.bellenix.mallshow.ui.membership;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.UserMember;

import java.util.List;

class MemberLevelsLoadCallback implements ResultListener {
    final MemberLevelsFragment fragment;

    MemberLevelsLoadCallback(MemberLevelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        UiHelper.dismissLoading();

        fragment.needsRefresh = false;

        List<UserMember> userMembers = SessionState.getInstance().getUserMembers();
        if (userMembers != null) {
            for (UserMember userMember : userMembers) {
                if (userMember.getBrandId().longValue() == fragment.brand.getUid().longValue()) {
                    fragment.userMember = userMember;
                    fragment.memberLevel = fragment.userMember.getMemberLevel();
                    // When no card matches, userMember and memberLevel keep their previous values.
                    break;
                }
            }
        }

        fragment.levelAdapter.notifyDataSetChanged();

        new MemberCardHolder(fragment.getActivity(), fragment.memberCardView).
                bind(
                        SessionState.getInstance().isLoggedIn(),
                        fragment.userMember);
    }

    @Override
    public void onError(String description) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", description, null);
    }
}

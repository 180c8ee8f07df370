/*
 * Jackson TypeReference that captures the generic type List<UserPointHistory>, so conversion can
 * build typed elements despite erasure.
 */
package com.bellenix.mallshow.ui.account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.user.domain.UserPointHistory;

import java.util.List;

class PointHistoryListType extends TypeReference<List<UserPointHistory>>
{
    final PointHistoryResponseHandler handler;

    PointHistoryListType(PointHistoryResponseHandler handler)
    {
        this.handler = handler;
    }
}

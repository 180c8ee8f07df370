/*
 * Jackson TypeReference that captures List<Message> so JsonUtil.convert yields typed messages; the
 * stored callback is never read here.
 */
package com.bellenix.mallshow.ui.message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.user.domain.Message;

import java.util.List;

class MessageListType extends TypeReference<List<Message>> {
    final MessagesLoadCallback callback;

    MessageListType(MessagesLoadCallback callback) {
        this.callback = callback;
    }
}

// Stand-in for the IM SDK's messages: in memory, written from this app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    // Least recently active conversation first.
    private final LinkedHashMap<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();

    /**
     * The resend flag is ignored in this stub, which stores the message again as a new entry,
     * unlike the SDK, where the flag marks a retry of a message that failed to send.
     */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        store(msg, 0);
        return ResultFuture.ok(null);
    }

    // The stand-in's driver: an incoming message.
    public void receive(IMMessage msg) { store(msg, 1); }

    private void store(IMMessage msg, int unreadAdded) {
        String id = msg.getSessionId();
        synchronized (this) {
            List<IMMessage> list = sessions.remove(id);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(msg);
            sessions.put(id, list);
            unread.put(id, unreadOf(id) + unreadAdded);
        }
        tell(id);
    }

    private int unreadOf(String id) {
        Integer n = unread.get(id);
        return n == null ? 0 : n;
    }

    private synchronized RecentContact recent(String id) {
        List<IMMessage> l = sessions.get(id);
        return new RecentContact(l.get(l.size() - 1), unreadOf(id));
    }

    private void tell(String id) {
        NIMClient.getService(MsgServiceObserve.class).recentContacts.tell(Collections.singletonList(recent(id)));
    }

    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> out = new ArrayList<>();
        for (String id : sessions.keySet()) {
            out.add(0, recent(id));
        }
        return out;
    }

    public synchronized List<IMMessage> queryMessageListBlock(String sessionId) {
        List<IMMessage> l = sessions.get(sessionId);
        return l == null ? new ArrayList<IMMessage>() : new ArrayList<>(l);
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        synchronized (this) {
            if (unreadOf(account) == 0 || recent(account).getSessionType() != type) {
                return;
            }
            unread.remove(account);
        }
        tell(account);
    }
}

/*
 * Keeps chats sorted by id and serves them by list position. Writes only mark the cached key array
 * as stale. The next get rebuilds the array once, so a batch of puts costs a single rebuild.
 */
package com.dorralio.livesafesdk.chat;

import java.util.TreeMap;

final class ChatMap {

    private TreeMap<Integer, Chat> chatTreeMap = new TreeMap<>();
    private Object[] chatKeyArray;

    private boolean isDirty = false;

    void put(Chat chat) {
        chatTreeMap.put(chat.getId(), chat);
        isDirty = true;
    }

    void remove(Chat chat) {
        chatTreeMap.remove(chat.getId());
        isDirty = true;
    }

    void clear() {
        chatTreeMap.clear();
        chatKeyArray = null;
        isDirty = true;
    }

    int size() {
        return chatTreeMap.size();
    }

    Chat get(int position) {
        if (isDirty) {
            clean();
        }

        return chatTreeMap.get(chatKeyArray[position]);
    }

    private void clean() {
        chatKeyArray = chatTreeMap.navigableKeySet().toArray();
        isDirty = false;
    }
}

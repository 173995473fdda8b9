/*
 * Holds a shared registry of push listeners and hands incoming push JSON to them on the main
 * thread. Chat listeners are filtered by event id, and each one that accepts gets its own posted
 * callback; broadcast listeners all receive every broadcast, publish or check-in payload in one
 * posted loop. Each notify method returns whether at least one listener was counted, and that
 * answer is computed before the posted callbacks run.
 */
package com.dorralio.livesafesdk.push

import android.os.Handler
import android.os.Looper

import com.dorralio.livesafesdk.utils.ConcurrentWeakReferenceList

import org.json.JSONObject

class PushObservable {

    val chatObservers = ConcurrentWeakReferenceList<ChatPushObserver>()
    private var broadcastObservers = ConcurrentWeakReferenceList<BroadcastObserver>()

    fun addChatObserver(receiver: ChatPushObserver) {
        this.chatObservers.add(receiver)
    }

    fun addBroadcastObserver(receiver: BroadcastObserver) {
        this.broadcastObservers.add(receiver)
    }

    fun removeChatObserver(receiver: ChatPushObserver) {
        this.chatObservers.remove(receiver)
    }

    fun removeBroadcastObserver(receiver: BroadcastObserver) {
        this.broadcastObservers.remove(receiver)
    }


    fun notifyChatObservers(jsonObject: JSONObject): Boolean {
        val mainHandler = Handler(Looper.getMainLooper())
        // getInt throws JSONException when "eventid" is missing or not numeric, and this happens
        // before any observer is asked.
        val eventId = jsonObject.getInt("eventid")
        var notifiedCount = 0
        for (observer in chatObservers) {
            if (observer.canHandleChat(eventId)) {
                // canHandleChat runs on the calling thread; only onChatReceived is deferred to the
                // main looper.
                mainHandler.post {
                    observer.onChatReceived(jsonObject)
                }
                notifiedCount++
            }
        }
        return notifiedCount != 0
    }

    fun notifyBroadcastObservers(jsonObject: JSONObject): Boolean {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            for (observer in broadcastObservers) {
                observer.onBroadcastReceived(jsonObject)
            }
        }
        // The count is taken now, while the loop above runs later on the main thread, so the
        // result reflects the listeners registered at call time; with 0 listeners it returns
        // false, yet the empty loop is still posted.
        return broadcastObservers.count() != 0
    }

    fun notifyPublishObservers(jsonObject: JSONObject): Boolean {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            for (observer in broadcastObservers) {
                observer.onPublishReceived(jsonObject)
            }
        }
        return broadcastObservers.count() != 0
    }

    fun notifyCheckInObservers(jsonObject: JSONObject): Boolean {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            for (observer in broadcastObservers) {
                observer.onCheckInReceived(jsonObject)
            }
        }
        return broadcastObservers.count() != 0
    }

    interface ChatPushObserver {
        fun onChatReceived(jsonObject: JSONObject)
        fun canHandleChat(eventId: Int): Boolean
    }

    interface BroadcastObserver {
        fun onBroadcastReceived(jsonObject: JSONObject)
        fun onPublishReceived(jsonObject: JSONObject)
        fun onCheckInReceived(jsonObject: JSONObject)
    }

    companion object {
        @Volatile private var INSTANCE: PushObservable? = null

        fun getInstance() :PushObservable{
            if(INSTANCE == null){
                INSTANCE = PushObservable()
            }
            return INSTANCE!!
        }

    }
}

/*
 * Adapts the Openpath mobile access SDK core to the app's MACInterface, turning SDK callbacks and
 * calls into MACResponse values, mostly wrapped in Rx Singles. The intended order starts with
 * startup, which initializes the core with this object as its event handler and switches to the
 * stored user. A successful switch answer in onSwitchUserResponse triggers syncUser, after which
 * the SDK delivers items through onItemsSet or onItemsUpdated. Those handlers fill the shared
 * readers list and tell the listener. getActiveCredentials and openDoor read that list, and
 * openDoor then waits on unlockResponses for the SDK's answer carrying its own request id.
 */
package com.brilatix.mobileaccess.data.macmanager.openpath

import android.app.Application

import com.brilatix.macmanager.data.MACInterface
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules.card.CardState
import com.norvevik.mobileaccesscore.OpenpathItem
import com.norvevik.mobileaccesscore.OpenpathLocationStatus
import com.norvevik.mobileaccesscore.OpenpathLockdownPlan
import com.norvevik.mobileaccesscore.OpenpathMobileAccessCore
import com.norvevik.mobileaccesscore.OpenpathOrderingItem
import com.norvevik.mobileaccesscore.OpenpathProvisionResponse
import com.norvevik.mobileaccesscore.OpenpathRequestResponse
import com.norvevik.mobileaccesscore.OpenpathResponse
import com.norvevik.mobileaccesscore.OpenpathSwitchUserResponse
import com.norvevik.mobileaccesscore.OpenpathSyncUserResponse
import com.norvevik.mobileaccesscore.OpenpathUserSettings

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import org.json.JSONObject

import timber.log.Timber

/**
 * This is a controller which includes the implementation of the Openpath SDK methods/callbacks.
 */
internal class OpenpathController @Inject constructor(
    private val application: Application
) : MACInterface,
    OpenpathMobileAccessCore.OpenpathEventHandler {
    /**
     * Set to true by startup once init returns, and reset by clearUser or setStarted; startup
     * skips init while it is true, and isSetup refuses to answer while it is false.
     */
    private var started: Boolean = false
    /**
     * Each Single this class returns subscribes on the IO pool and delivers to the Android main
     * thread.
     */
    private val subscribeOnScheduler: Scheduler = Schedulers.io()
    private val observeOnScheduler: Scheduler = AndroidSchedulers.mainThread()

    /**
     * The core is an SDK-wide instance, so every controller instance talks to the same core.
     */
    private val openpathCore: OpenpathMobileAccessCore = OpenpathMobileAccessCore.getInstance()

    /**
     * Only startup assigns this. onItemsSet, onItemsUpdated and onProvisionResponse read it, so
     * those callbacks need startup to have run first or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var macResponseListener: MACResponseListener

    override fun startup(
        callback: () -> Unit,
        macListener: MACResponseListener
    ): Single<MACResponse> {
        // The listener is stored before the try, so it is replaced on every call, including calls
        // after the first.
        macResponseListener = macListener
        return try {
            if (!started) {
                // started is set only after init returns, so if init throws, the flag stays false
                // and the next startup tries again.
                openpathCore.init(application, this)
                started = true
                // The answer arrives in onSwitchUserResponse, which only syncs when the switch
                // succeeds with a user.
                openpathCore.switchUser(openpathCore.userOpal)
                // The callback and the SDK calls run at call time rather than on subscription; the
                // Single only carries a fixed message.
                callback()
                Single.just(
                    MACResponse(
                        MACResponseType.STARTUP_STATUS,
                        Pair("start", "should be starting openpath")
                    )
                )
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            } else {
                // When already started, only the callback runs and the core is not initialized
                // again.
                callback()
                Single.just(
                    MACResponse(
                        MACResponseType.STARTUP_STATUS,
                        Pair("start", "Openpath is initialized")
                    )
                )
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            }
        } catch (e: Exception) {
            // An exception from init, switchUser or the callback becomes a normal STARTUP_STATUS
            // value rather than a Single error, so subscribers must read the text to detect
            // failure.
            Single.just(
                MACResponse(
                    MACResponseType.STARTUP_STATUS,
                    Pair("start", "error on init:  $e")
                )
            )
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    /**
     * The returned Single always reports completion right away, before the SDK answers; the real
     * provisioning result reaches the listener later through onProvisionResponse.
     */
    override fun submitSetupCode(invitationCode: String?): Single<MACResponse> {
        Timber.e("OpenpathController: submitSetupCode - provision")
        openpathCore.provision("", invitationCode)
        // isOnboardingCompleted is set in onProvisionResponse once provisioning succeeds.
        return Single.just(MACResponse(MACResponseType.SETUP_STATUS, Pair("complete", "true")))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * When readers is null or empty, this returns a one-element list holding an ERROR response.
     * Otherwise it returns one ACTIVE_CREDENTIALS response per item; for example, two items give
     * two responses, each carrying a CardEntity.
     */
    override fun getActiveCredentials(): Single<List<MACResponse>> {
        val cardReaders = resolveKeys()
        return if (cardReaders.isEmpty()) {
            Timber.e("OpenpathController: getActiveCredentials - listMobileKeys - null")
            Single.just(
                listOf(
                    MACResponse(
                        MACResponseType.ERROR,
                        Pair(
                            "error",
                            "There was an error getting your mobile keys."
                        )
                    )
                )
            )
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        } else {
            val macResponseList: MutableList<MACResponse> =
                mutableListOf<MACResponse>().apply {
                    for (cardReaderListing in cardReaders) {
                        add(
                            MACResponse(
                                MACResponseType.ACTIVE_CREDENTIALS,
                                Pair("cardObject", cardReaderListing)
                            )
                        )
                    }
                }
            Single.just<List<MACResponse>>(macResponseList)
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    /**
     * Maps each OpenpathItem, in list order, to a CardEntity with its id turned to a string, its
     * name, and the READY state, whatever the item holds; a null readers list yields an empty
     * list.
     */
    private fun resolveKeys(): List<CardEntity> {
        return mutableListOf<CardEntity>().also {
            readers?.listIterator()?.forEach { item ->
                val id = item.id.toString()
                val name = item.name
                val currentKeyStatus = CardState.READY
                it.add(
                    CardEntity(
                        id,
                        name,
                        currentKeyStatus
                    )
                )
            }
        }
    }

    override fun openDoor(doorId: String?): Single<MACResponse> {
        // A null readers list, meaning no items have arrived from the SDK yet, falls through to
        // the FATAL_ERROR branch below.
        return readers?.let {
            val readers = readers
            // This is only a starting value; a matching item replaces it with its own type.
            var type = ENTRY_TYPE
            // Int.MIN_VALUE marks "no matching door" for the check below.
            var position = Int.MIN_VALUE
            // Matching is by exact, case-sensitive name, and the loop does not stop, so the last
            // matching item wins. With Kotlin's String?.equals, a null doorId matches only an item
            // whose name is null.
            readers?.listIterator()?.forEach { item ->
                if (doorId.equals(
                        item.name,
                        false
                    )
                ) {
                    // The item's id is what unlock takes as the position argument.
                    position = item.id
                    type = item.type
                }
            }
            // This is a random request id from 43934 up to 4598343; for example, 0.5 gives 0.5 ×
            // 4554410 + 43934 = 2321139. It picks this call's answer out of the shared
            // unlockResponses stream.
            val eventId = (Math.random() * 4554410 + 43934).toInt()
            return if (position != Int.MIN_VALUE) {
                // Answers with the unlock's outcome, which the SDK reports in onUnlockResponse; the
                // unlock is asked for once the subject holds this subscriber, so an early answer counts.
                unlockResponses.filter { it.requestId == eventId }
                    .mergeWith(Completable.fromAction {
                        // the core takes its last argument as the unlock's timeout, in milliseconds
                        openpathCore.unlock(type, position, eventId, 8000)
                        // This logs after unlock has returned, not after the door has opened.
                        Timber.d("OpenpathController: openDoor - try to open door")
                    })
                    .firstOrError()
                    .map {
                        // A response with no description counts as success; otherwise the
                        // description becomes the error text. The Single itself has no timeout and
                        // finishes only when an answer with this id arrives.
                        if (it.description == null) MACResponse(MACResponseType.READERS_IN_RANGE, Pair("complete", "true"))
                        else MACResponse(MACResponseType.ERROR, Pair("error", it.description))
                    }
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            } else {
                // An unknown door is reported as READERS_IN_RANGE with an error pair rather than
                // as an ERROR type.
                Timber.d("OpenpathController: openDoor - door not found")
                Single.just(
                    MACResponse(
                        MACResponseType.READERS_IN_RANGE,
                        Pair("error", "Door not found")
                    )
                )
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            }
        } ?: run {
            // This branch is reached only when the SDK has not yet set the items list.
            Timber.e("OpenpathController: openDoor - readers not found")
            Single.just(
                MACResponse(
                    MACResponseType.FATAL_ERROR,
                    Pair("error", "Readers not found")
                )
            )
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    override fun isSetup(): Single<MACResponse> {
        return try {
            // When the core is not started, an error is returned without calling softRefresh.
            if (!started) {
                return Single.just(
                    MACResponse(
                        MACResponseType.FATAL_ERROR,
                        Pair("error", "Openpath is not initialized")
                    )
                )
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            }
            // A soft refresh is asked for on every setup check that passes the started guard.
            openpathCore.softRefresh()
            // The device counts as set up if provisioning succeeded in this process or the core
            // still holds a user opal from earlier.
            if (isOnboardingCompleted || openpathCore.userOpal != null) {
                Single.just(
                    MACResponse(
                        MACResponseType.IS_SETUP,
                        Pair("status", "true")
                    )
                )
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            } else {
                Single.just(
                    MACResponse(
                        MACResponseType.IS_SETUP,
                        Pair("status", "false")
                    )
                )
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            }
        } catch (e: Exception) {
            // Exceptions from softRefresh or userOpal are reported as FATAL_ERROR with the
            // exception text.
            Single.just(
                MACResponse(
                    MACResponseType.FATAL_ERROR,
                    Pair("error", e.toString())
                )
            )
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    /**
     * This changes only the flag. Setting it to true without startup makes a later startup skip
     * init, and setting it to false makes isSetup refuse.
     */
    override fun setStarted(started: Boolean): Single<MACResponse> {
        this.started = started
        return Single.just(MACResponse(MACResponseType.SETUP_STATUS, Pair("complete", "true")))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * This method and the four below make no SDK call and only return a fixed LOG response.
     */
    override fun startUITakeover(): Single<MACResponse> {
        return Single.just(MACResponse(MACResponseType.LOG, Pair("error", "UNUSED BUT REQUIRED")))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun generateDeviceSetupCode(): Single<MACResponse> {
        return Single.just(MACResponse(MACResponseType.LOG, Pair("error", "UNUSED BUT REQUIRED")))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun markDeviceAsSetup(): Single<MACResponse> {
        return Single.just(MACResponse(MACResponseType.LOG, Pair("error", "UNUSED BUT REQUIRED")))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun syncDevice(): Single<MACResponse> {
        return Single.just(MACResponse(MACResponseType.LOG, Pair("error", "UNUSED BUT REQUIRED")))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * The callback is never invoked here.
     */
    override fun getLog(callback: () -> Unit): Single<MACResponse> {
        return Single.just(MACResponse(MACResponseType.LOG, Pair("error", "UNUSED BUT REQUIRED")))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * Only the core is destroyed; started and the shared companion state are left as they are.
     */
    override fun onDestroy() {
        Timber.e("OpenpathController: onDestroy - OpenpathMobileAccessCore")
        openpathCore.destroy()
    }

    /**
     * Resetting both flags makes the next startup initialize again and leaves isSetup dependent
     * only on the core's stored user.
     */
    override fun clearUser(): Single<MACResponse> {
        openpathCore.unprovision(openpathCore.userOpal)
        started = false
        isOnboardingCompleted = false
        // The opal sent back is read after unprovision returns, so it shows whatever the core
        // holds at that moment.
        return Single.just(
            MACResponse(
                MACResponseType.CLEAR_USER,
                Pair("complete", openpathCore.userOpal)
            )
        )
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * This and the other empty handlers below deliberately ignore those SDK events.
     */
    override fun onUserSettingsSet(openpathUserSettings: OpenpathUserSettings?) {}

    override fun onItemsSet(
        openpathItems: ArrayList<OpenpathItem>?,
        orderingItems: ArrayList<OpenpathOrderingItem>?
    ) {
        // The list is replaced wholesale, and may be null. The listener only hears that items were
        // set and must call getActiveCredentials to read them.
        readers = openpathItems
        macResponseListener.onReceived(
            MACResponse(
                MACResponseType.ACTIVE_CREDENTIALS,
                Pair("Openpath items", "setup")
            )
        )
    }

    override fun onInternetStatusChanged(connected: Boolean) {}

    override fun onLocationStatusChanged(openpathLocationStatus: OpenpathLocationStatus?) {}

    override fun startScan() {}

    override fun stopScanning() {}

    override fun onItemsUpdated(items: ArrayList<OpenpathItem>?) {
        // Updates follow the same path as onItemsSet, with a different status text.
        readers = items
        macResponseListener.onReceived(
            MACResponse(
                MACResponseType.ACTIVE_CREDENTIALS,
                Pair("Openpath items", "updated")
            )
        )
    }

    override fun onEvent(eventData: JSONObject?) {}

    override fun onNotificationClicked(message: String?, id: Int) {}

    override fun onBluetoothError(type: Int, message: String?) {}

    override fun onBluetoothStatusChanged(connected: Boolean, buffering: Boolean) {}

    override fun onOverrideResponse(openpathResponse: OpenpathRequestResponse?) {}

    override fun onTriggerLockdownPlanResponse(openpathResponse: OpenpathRequestResponse?) {}

    override fun onRevertLockdownPlanResponse(openpathResponse: OpenpathRequestResponse?) {}

    override fun onLockdownPlansSet(lockdownPlans: ArrayList<OpenpathLockdownPlan>?) {}

    override fun onUnlockResponse(openpathResponse: OpenpathRequestResponse?) {
        // Null answers are dropped because the subject cannot emit null. Every pending openDoor
        // sees each answer and keeps only the one whose id matches its own.
        openpathResponse?.let { unlockResponses.onNext(it) }
    }

    override fun onInit() {
        // After init completes, the stored user is switched to again, so a fresh startup can ask
        // for the switch twice; each successful answer triggers a sync.
        openpathCore.switchUser(openpathCore.userOpal)
    }

    override fun onProvisionResponse(openpathProvisionResponse: OpenpathProvisionResponse?) {
        // A provisioning error is sent to the listener as an IS_SETUP status that carries the
        // error message.
        if (openpathProvisionResponse?.error != null) {
            macResponseListener.onReceived(
                MACResponse(
                    MACResponseType.IS_SETUP,
                    Pair("status", "invitation error: ${openpathProvisionResponse.error.message}")
                )
            )
        }
        openpathProvisionResponse?.user?.let {
            Timber.e("OpenpathController: onProvisionResponse - switchUser - ${openpathProvisionResponse.user.opal}")
            // Only a response that has a user and no error switches to that user, marks onboarding
            // complete and reports success.
            if (!openpathProvisionResponse.hasError()) {
                openpathCore.switchUser(openpathProvisionResponse.user.opal)
                isOnboardingCompleted = true
                macResponseListener.onReceived(
                    MACResponse(
                        MACResponseType.IS_SETUP,
                        Pair("status", "true")
                    )
                )
            }
        }
    }

    /**
     * The sync is chained here so that it only runs after a switch to a user succeeds, whether
     * that switch came from startup, onInit or provisioning; before provisioning there is none.
     */
    override fun onSwitchUserResponse(openpathSwitchUserResponse: OpenpathSwitchUserResponse?) {
        Timber.e("OpenpathController: onSwitchUserResponse - syncUser")
        openpathSwitchUserResponse?.let {
            // A sync needs both a successful switch and a non-null opal in the answer.
            if (!openpathSwitchUserResponse.hasError() && openpathSwitchUserResponse.userOpal != null) {
                openpathCore.syncUser()
            }
        }
    }

    /**
     * The sync result is only logged, not passed on.
     */
    override fun onSyncUserResponse(openpathSyncUserResponse: OpenpathSyncUserResponse?) {
        Timber.e("OpenpathController: onSwitchUserResponse - syncUserResponse")
    }

    override fun onBatteryOptimizationStatusChanged(batteryOptimizationEnabled: Boolean) {}

    override fun onUnprovisionResponse(userOpal: String?) {
        Timber.e("OpenpathController: Clear user data: $userOpal")
    }

    override fun onRevertResponse(openpathResponse: OpenpathRequestResponse?) {}

    override fun onFeedbackResponse(openpathResponse: OpenpathResponse?) {}

    /**
     * These flags let callers tell which access implementation they hold.
     */
    override fun isStidImplementation(): Boolean = false

    override fun isOpenpathController(): Boolean = true

    /**
     * The state kept here is shared by every controller instance, so items, unlock answers and the
     * onboarding flag outlive any single injected object.
     */
    companion object {
        /**
         * This list is written only by the SDK item callbacks and read by getActiveCredentials and
         * openDoor; it stays null until the first items arrive.
         */
        private var readers: ArrayList<OpenpathItem>? = null
        /**
         * The SDK's unlock answers, which openDoor waits on by request id.
         */
        private val unlockResponses = PublishSubject.create<OpenpathRequestResponse>()
        /**
         * Also shared across instances; only onProvisionResponse sets it and only clearUser resets it.
         */
        private var isOnboardingCompleted: Boolean = false
    }
}

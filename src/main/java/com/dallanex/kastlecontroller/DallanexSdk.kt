/*
 * Adapts the DallanexManager singleton's callback API to a single DallanexResponseListener. Each
 * request method forwards the call to the manager or its service interactor, then turns the
 * callback result into a DallanexResponse: a DallanexResponseType tag plus a one-entry Pair.
 * Reader events arrive through one registered KSBLECallback. That callback stores a flattened
 * DallanexReaderModel in SharedPreferences, keeps the latest reader model for
 * openDoorForIntentType, and sends reader fields to embraceEventsListener. Each callback reads the
 * listener field only when it fires, so setDallanexResponseListener must come before any request
 * whose result matters; earlier results go to the no-op default.
 */
package com.dallanex.kastlecontroller

import android.app.Application
import android.content.SharedPreferences
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.mobileaccess.entities.shared.DallanexResponse
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.GENERATE_TEMP_PIN
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.INIT_BLE
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.PERMISSIONS_DENIED
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.PERMISSIONS_GRANTED
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.READER_UNLOCKED
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.REGISTER_READER_ERROR
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.REGISTER_READER_MODEL
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.REGISTER_UPDATED
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.REGISTER_USER_WITH_PIN
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.VALIDATE_AUTHORIZED_USER
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType.VALIDATE_USER
import com.dallanex.kastlesdk.KSBLEFailureCallback
import com.dallanex.kastlesdk.KSInitBLECallback
import com.dallanex.kastlesdk.DallanexManager
import com.dallanex.kastlesdk.DallanexConstants.KSBLEReaderErrorCode
import com.dallanex.kastlesdk.ble.KSBLECallback
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel
import com.dallanex.kastlesdk.config.KSConfiguration
import com.dallanex.kastlesdk.permission.KSPermission
import com.dallanex.kastlesdk.permission.KSPermissionsStatusCallback
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse
import com.dallanex.kastlesdk.services.api.model.request.KSRegisterUserWithPin
import com.dallanex.kastlesdk.services.api.model.request.KSValidateUser
import com.dallanex.kastlesdk.services.api.model.response.KSRefreshReadersResponse
import javax.inject.Inject

/**
 * This is the SharedPreferences key under which setDallanexReaderModel stores the latest reader. The
 * remaining constants are the keys of the map sent with each reader event.
 */
const val DALLANEX_READER_MODEL = "dallanex_reader_model"
const val READER_DESCRIPTION = "description"
const val READER_DEVICE_TYPE = "deviceType"
const val READER_DOOR_OPENED = "isDoorOpened"
const val READER_DOOR_OPEN_TIME = "doorOpenTime"
const val READER_ID = "readerId"
const val READER_IDENTIFIER = "identifier"
const val READER_MODE_OPERATION = "readerModeOfOperation"
const val READER_MODE_OPERATION_STRING = "readerModeOfOperationString"
const val READER_NSBLE_REQUIRED = "isNCBLEIntentRequired"
const val READER_RSSI = "readerRSSI"
const val READER_TAPPPING_ENABLED = "isReaderTappingEnabled"
const val READER_TYPE = "readerType"
const val READER_TYPE_STRING = "readerTypeString"
const val READER_ZONE = "readerZone"

/**
 * The Application is handed to DallanexManager.init, the SharedPreferences receive the latest
 * reader model, and embraceEventsListener receives both plain log lines and reader-field maps.
 */
class DallanexSdk @Inject constructor(
    private val application: Application,
    private val sharedPreferences: SharedPreferences,
    private val embraceEventsListener: EmbraceEventsListener
) : DallanexInterface {

    // No-op listener until one is set
    private var dallanexResponseListener: DallanexResponseListener = object : DallanexResponseListener {
        override fun onReceived(response: DallanexResponse) {
        }
    }

    /**
     * Stays null until the first onReaderProcessUpdate, and openDoorForIntentType does nothing
     * while it is null.
     */
    private var kSBLEReaderModel: KSBLEReaderModel? = null

    // KSBLEManager and KSRefreshReadersAPI hold the callbacks given to them only weakly: they are kept here
    private var readerCallback: KSBLECallback? = null
    /**
     * Each call to registerReaderCallback or refreshReaderData replaces the matching field, so
     * only the latest callback of each kind is held here; unregisterReaderCallback does not clear
     * readerCallback.
     */
    private var refreshCallback: KSServiceCallback? = null

    /**
     * Only hands the application context to the manager; this method never sends anything to the
     * response listener.
     */
    override fun initDallanex() {
        // Every DallanexManager call here is null-safe, so if getInstance() returns null the call
        // does nothing and no listener response is ever sent. BLE failures reported to this
        // callback are dropped.
        DallanexManager.getInstance()?.init(application, object : KSBLEFailureCallback {
            override fun onBLEProcessFailed(readerErrorModel: KSBLEReaderErrorModel?) {
            }
        })
    }

    /**
     * Sends INIT_BLE with complete=true on success and complete=error from either failure
     * overload. The failure code, message and permission list are not forwarded, so a listener
     * cannot tell the failure kinds apart.
     */
    override fun initBle() {
        DallanexManager.getInstance()
            ?.initBLE(object : KSInitBLECallback {
                override fun onInitSuccess() {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = INIT_BLE,
                            params = Pair("complete", "true")
                        )
                    )
                }

                override fun onInitFailure(code: Int, message: String?) {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = INIT_BLE,
                            params = Pair("complete", "error")
                        )
                    )
                }

                // This overload also carries the permissions list, yet sends exactly the same
                // response as the two-argument overload above.
                override fun onInitFailure(
                    code: Int,
                    message: String?,
                    permissions: MutableList<out KSPermission>?
                ) {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = INIT_BLE,
                            params = Pair("complete", "error")
                        )
                    )
                }
            })
    }

    /**
     * Registers a status callback through onRequestPermissionsResult. A granted result becomes
     * PERMISSIONS_GRANTED with complete=true, a denied result becomes PERMISSIONS_DENIED with
     * complete=false, and the permission list is dropped in both cases.
     */
    override fun permissionRequest() {
        DallanexManager.getInstance()?.onRequestPermissionsResult(object: KSPermissionsStatusCallback{
            override fun onPermissionStatusUpdate(
                isGranted: Boolean,
                permissionsArray: MutableList<KSPermission>?
            ) {
                if (isGranted) {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = PERMISSIONS_GRANTED,
                            params = Pair("complete", "true")
                        )
                    )
                } else {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = PERMISSIONS_DENIED,
                            params = Pair("complete", "false")
                        )
                    )
                }
            }
        })
    }

    override fun setConfiguration() {
        val ksConfig: KSConfiguration? = null
        DallanexManager.getInstance()?.setConfiguration(ksConfig)
    }

    /**
     * Either argument may be null and is copied unchanged into the request. The reported value is
     * the error description when the response has an error with a description; otherwise it is the
     * string true. A null response, no error, or an error without a description all give true. An
     * error described as "User not found" gives complete=User not found.
     */
    override fun validateUser(email: String?, phoneNumber: String?) {
        val ksValidateUser = KSValidateUser()
        ksValidateUser.emailId = email
        ksValidateUser.mobileNumber = phoneNumber
        DallanexManager.getInstance()
            ?.fetchServiceManagerInteractor()
            ?.validateUser(
                ksValidateUser,
                object : KSServiceCallback {
                    override fun onResponse(ksService: KSServiceResponse?) {
                        dallanexResponseListener.onReceived(
                            DallanexResponse(
                                type = VALIDATE_USER,
                                params = Pair(
                                    "complete",
                                    ksService?.error?.description ?: "true"
                                )
                            )
                        )
                    }
                })
    }

    /**
     * The pin is set unchanged as temporaryPin. The result is mapped exactly as in validateUser,
     * but tagged REGISTER_USER_WITH_PIN.
     */
    override fun registerUserWithPin(pin: String) {
        val ksRegisterUserWithPin = KSRegisterUserWithPin()
        ksRegisterUserWithPin.temporaryPin = pin
        DallanexManager.getInstance()
            ?.fetchServiceManagerInteractor()
            ?.registerUserWithPin(
                ksRegisterUserWithPin,
                object : KSServiceCallback {
                    override fun onResponse(ksService: KSServiceResponse?) {
                        dallanexResponseListener.onReceived(
                            DallanexResponse(
                                type = REGISTER_USER_WITH_PIN,
                                params = Pair(
                                    "complete",
                                    ksService?.error?.description ?: "true"
                                )
                            )
                        )
                    }
                })
    }

    /**
     * Takes no input. The result is mapped as in validateUser: the error description if present,
     * otherwise true, tagged GENERATE_TEMP_PIN.
     */
    override fun generateTempPIN() {
        DallanexManager.getInstance()
            ?.fetchServiceManagerInteractor()
            ?.generateTempPin(object : KSServiceCallback {
                override fun onResponse(ksService: KSServiceResponse?) {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = GENERATE_TEMP_PIN,
                            params = Pair(
                                "complete",
                                ksService?.error?.description ?: "true"
                            )
                        )
                    )
                }
            })
    }

    /**
     * Uses the same result mapping as validateUser, tagged VALIDATE_AUTHORIZED_USER.
     */
    override fun validateAuthorizedUser() {
        DallanexManager.getInstance()
            ?.fetchServiceManagerInteractor()
            ?.validateAuthorizedUser(object : KSServiceCallback {
                override fun onResponse(ksService: KSServiceResponse?) {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = VALIDATE_AUTHORIZED_USER,
                            params = Pair(
                                "complete",
                                ksService?.error?.description ?: "true"
                            )
                        )
                    )
                }
            })
    }

    /**
     * One callback object handles reader updates, error states and unlock results. Because also
     * runs while the argument is being built, the object is stored in readerCallback before the
     * manager receives it.
     */
    override fun registerReaderCallback() {
        DallanexManager.getInstance()?.registerReaderCallback(object : KSBLECallback {
            override fun onReaderProcessUpdate(readerModel: KSBLEReaderModel?) {
                // The reader is stored before the listener is told, and apply updates the
                // in-memory preferences at once. A listener that reads DALLANEX_READER_MODEL on
                // REGISTER_READER_MODEL therefore sees this reader.
                setDallanexReaderModel(readerModel)
                // This field is the only input to openDoorForIntentType. It is set here, before the
                // listener is told a reader model arrived, so a listener may open the door at once.
                // onReaderUnlocked persists its model but never assigns this field.
                kSBLEReaderModel = readerModel
                dallanexResponseListener.onReceived(
                    DallanexResponse(
                        type = REGISTER_READER_MODEL,
                        params = Pair("complete", "true")
                    )
                )
                // The field map is sent only after the listener call has returned.
                sendEmbraceEvent(readerModel)
            }

            // A null readerErrorModel fails every test below and reaches the final branch, which
            // then sends and logs the text null.
            override fun notifyState(readerErrorModel: KSBLEReaderErrorModel?) {
                // Error codes 1, 2, 3 and 10 mean missing permissions; 7 means no reader in range
                if (readerErrorModel != null && readerErrorModel.errorCode == KSBLEReaderErrorCode.DEVICE_BLUETOOTH_OFF
                    || readerErrorModel != null && readerErrorModel.errorCode == KSBLEReaderErrorCode.DEVICE_LOCATION_OFF
                    || readerErrorModel != null && readerErrorModel.errorCode == KSBLEReaderErrorCode.DEVICE_BLUETOOTH_LOCATION_OFF
                    || readerErrorModel != null && readerErrorModel.errorCode == KSBLEReaderErrorCode.BLE_PERMISSION_ERROR
                ){
                    // For these four codes only, the Pair key is error with an empty value, while
                    // every other reader error uses the key complete. Listeners telling the cases
                    // apart must check the key.
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = REGISTER_READER_ERROR,
                            params = Pair("error", "")
                        )
                    )
                    embraceEventsListener.logInfo("some of permissions are not provided")
                } else if (readerErrorModel != null && readerErrorModel.errorCode == KSBLEReaderErrorCode.BLE_READER_NOT_IN_RANGE_ERROR) {
                    // Code 7 overwrites the persisted reader with a DallanexReaderModel whose fields
                    // are all null. The in-memory kSBLEReaderModel is left as it was, so
                    // openDoorForIntentType still targets the last reader seen.
                    setDallanexReaderModel(null)
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = REGISTER_READER_ERROR,
                            params = Pair("complete", "")
                        )
                    )
                    embraceEventsListener.logInfo("no reader in range")
                } else {
                    // Any other code forwards errorMessage as the value. A null message, or a null
                    // model, becomes the four-character string null.
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = REGISTER_READER_ERROR,
                            params = Pair(
                                "complete",
                                "${readerErrorModel?.errorMessage}"
                            )
                        )
                    )
                    embraceEventsListener.logInfo("${readerErrorModel?.errorMessage}")
                }
            }

            // The model is stored whatever its door state. A null model and isDoorOpened false
            // both send complete=false, and sendEmbraceEvent runs in either case.
            override fun onReaderUnlocked(readerModel: KSBLEReaderModel?) {
                setDallanexReaderModel(readerModel)
                if (readerModel != null && readerModel.isDoorOpened) {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = READER_UNLOCKED,
                            params = Pair(
                                "complete",
                                "true"
                            )
                        )
                    )
                    embraceEventsListener.logInfo("door is opened")
                } else {
                    dallanexResponseListener.onReceived(
                        DallanexResponse(
                            type = READER_UNLOCKED,
                            params = Pair("complete", "false")
                        )
                    )
                    embraceEventsListener.logInfo("door isn't opened")
                }
                sendEmbraceEvent(readerModel)
            }
        }.also { readerCallback = it })
    }

    /**
     * Detaches the callback in the manager only. readerCallback keeps referring to the old
     * callback until a later registerReaderCallback replaces it.
     */
    override fun unregisterReaderCallback() {
        DallanexManager.getInstance()?.unregisterReaderCallback()
    }

    /**
     * Uses the model from the most recent onReaderProcessUpdate. With no model yet, neither the
     * manager call nor the log line happens, and the listener hears nothing either way.
     */
    override fun openDoorForIntentType() {
        if (kSBLEReaderModel != null) {
            DallanexManager.getInstance()?.openDoorForIntentType(kSBLEReaderModel)
            embraceEventsListener.logInfo("open door")
        }
    }

    /**
     * isSuccess alone selects the branch: true sends REGISTER_UPDATED with complete=true and logs
     * successMessage, otherwise it sends complete=error and logs the error description.
     */
    override fun refreshReaderData() {
        DallanexManager.getInstance()
            ?.fetchServiceManagerInteractor()
            ?.refreshReaderData(object : KSServiceCallback {
                override fun onResponse(ksService: KSServiceResponse?) {
                    val response = ksService as KSRefreshReadersResponse
                    when {
                        response.isSuccess -> {
                            dallanexResponseListener.onReceived(
                                DallanexResponse(
                                    type = REGISTER_UPDATED,
                                    params = Pair("complete", "true")
                                )
                            )
                            embraceEventsListener.logInfo(response.successMessage)
                        }
                        else -> {
                            dallanexResponseListener.onReceived(
                                DallanexResponse(
                                    type = REGISTER_UPDATED,
                                    params = Pair("complete", "error")
                                )
                            )
                            embraceEventsListener.logInfo(response.error.description)
                        }
                    }
                }
            }.also { refreshCallback = it })
    }

    /**
     * Replaces the listener for every later callback, including those of requests already in
     * flight, because each callback reads this field only when it fires.
     */
    fun setDallanexResponseListener(listener: DallanexResponseListener) {
        dallanexResponseListener = listener
    }

    /**
     * Copies all fourteen reader fields into a DallanexReaderModel and stores it serialized under
     * DALLANEX_READER_MODEL, replacing the previous entry. A null reader still writes an entry
     * instead of removing the key, and apply does the disk write in the background.
     */
    private fun setDallanexReaderModel(readerModel: KSBLEReaderModel?) {
        sharedPreferences.edit().putSerializable(
            DALLANEX_READER_MODEL, DallanexReaderModel(
                readerId = readerModel?.readerId,
                readerModeOfOperation = readerModel?.readerModeOfOperation,
                readerZone = readerModel?.readerZone,
                readerRSSI = readerModel?.readerRSSI,
                description = readerModel?.description,
                isNCBLEIntentRequired = readerModel?.isNCBLEIntentRequired,
                isDoorOpened = readerModel?.isDoorOpened,
                doorOpenTime = readerModel?.doorOpenTime,
                isReaderTappingEnabled = readerModel?.isReaderTappingEnabled,
                readerTypeString = readerModel?.readerTypeString,
                readerType = readerModel?.readerType,
                deviceType = readerModel?.deviceType,
                readerModeOfOperationString = readerModel?.readerModeOfOperationString,
                identifier = readerModel?.identifier
            )
        ).apply()
    }

    /**
     * Always logs under the REGISTER_READER_MODEL type name, even when called from
     * onReaderUnlocked. Every value is built by string interpolation, so a null reader yields a
     * map whose fourteen values are all the text null.
     */
    private fun sendEmbraceEvent(
        readerModel: KSBLEReaderModel?
    ) {
        embraceEventsListener.logInfo(
            REGISTER_READER_MODEL.type,
            mapOf(
                READER_ID to "${readerModel?.readerId}",
                READER_MODE_OPERATION to "${readerModel?.readerModeOfOperation}",
                READER_ZONE to "${readerModel?.readerZone}",
                READER_RSSI to "${readerModel?.readerRSSI}",
                READER_DESCRIPTION to "${readerModel?.description}",
                READER_NSBLE_REQUIRED to "${readerModel?.isNCBLEIntentRequired}",
                READER_DOOR_OPENED to "${readerModel?.isDoorOpened}",
                READER_DOOR_OPEN_TIME to "${readerModel?.doorOpenTime}",
                READER_TAPPPING_ENABLED to "${readerModel?.isReaderTappingEnabled}",
                READER_TYPE_STRING to "${readerModel?.readerTypeString}",
                READER_TYPE to "${readerModel?.readerType}",
                READER_DEVICE_TYPE to "${readerModel?.deviceType}",
                READER_MODE_OPERATION_STRING to "${readerModel?.readerModeOfOperationString}",
                READER_IDENTIFIER to "${readerModel?.identifier}"
            )
        )
    }
}

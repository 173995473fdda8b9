package app.ble.scan

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey

object AkeKeyPreparer {
    @JvmStatic
    fun prepareKey(key: SetupAkeKey) {
        key.bф04440444ффф()
        // forces initialization of the nested object
        AkeKeyBase.Defaults
        CcmCipher.configure(key as AkeKeyBase)
    }
}

/*
 * Carries a user id, optional organization id, feature string and app-install flag.
 */
package com.dorralio.livesafesdk.sidekick

data class SidekickRequest(
    var userId:Int = 0,
    var organizationId:Int?=null,
    var lsfeature:String,
    var isAppInstalled:Boolean = false){


}

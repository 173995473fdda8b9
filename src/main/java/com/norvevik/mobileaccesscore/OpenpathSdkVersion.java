/*
 * Holds either a version string or, through the error constructor, an error with sdkVersion null.
 */
package com.norvevik.mobileaccesscore;

public class OpenpathSdkVersion extends OpenpathResponse {
   public String sdkVersion;

   OpenpathSdkVersion(String sdkVersion) {
      this.sdkVersion = sdkVersion;
   }

   OpenpathSdkVersion(OpenpathError error) {
      super(error);
   }
}

/*
 * Singleton post-attachable type whose name is fixed to App\Company.
 */
package com.brilatix.entities.homecontent

object Company : PostAttachableType("App\\Company")

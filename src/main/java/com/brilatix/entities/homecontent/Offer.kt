/*
 * Singleton post-attachable type whose name is fixed to App\Offer.
 */
package com.brilatix.entities.homecontent

object Offer : PostAttachableType("App\\Offer")

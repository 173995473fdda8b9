/*
 * Singleton post-attachable type whose name is fixed to App\CommunityForum.
 */
package com.brilatix.entities.homecontent

object CommunityForum : PostAttachableType("App\\CommunityForum")

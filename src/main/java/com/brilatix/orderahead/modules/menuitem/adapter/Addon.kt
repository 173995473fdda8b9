/*
 * Pairs an add-on entity with whether its group allows only one choice.
 */
package com.brilatix.orderahead.modules.menuitem.adapter

import com.brilatix.orderahead.entities.menuitem.AddonEntity

class Addon(val addonEntity: AddonEntity, val isSingleChoice: Boolean)

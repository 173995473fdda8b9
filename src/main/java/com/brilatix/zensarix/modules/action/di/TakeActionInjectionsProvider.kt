/*
 * Exposes the factory that builds TakeActionComponent instances.
 */
package com.brilatix.zensarix.modules.action.di

interface TakeActionInjectionsProvider {
    fun takeActionComponent(): TakeActionComponent.Factory
}

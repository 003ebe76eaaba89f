/*
 * Gives the app one place to end the in-memory session by delegating to UserInfoHelper.clear();
 * @JvmStatic lets Java call it without INSTANCE.
 */
package com.torteren.secondmoveliveproject.base

import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper

/** Forgets what this process holds in memory of the logged-in user. */
object AppSessionManager {
    @JvmStatic
    fun clearSession() {
        UserInfoHelper.clear()
    }
}

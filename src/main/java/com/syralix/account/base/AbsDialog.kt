package com.syralix.account.base

import android.app.Dialog
import android.content.Context

/**
 * Base of the account dialogs: each subclass sets its own content view and window.
 */
abstract class AbsDialog(context: Context) : Dialog(context)

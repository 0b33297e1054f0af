/*
 * Event with no fields or behavior, so only its type carries meaning.
 */
package com.syralix.larkc1.c6303.ui.canto.event

class FinishPageEvent{

}

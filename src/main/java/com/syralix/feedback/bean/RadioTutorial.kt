/*
 * Holds a nullable integer image and name; as a plain class, it compares by identity, not content.
 */
package com.syralix.feedback.bean

class RadioTutorial(val radioImage: Int?, val radioName: String?)

/* Stand-in for the IM module's event class com.by.im.event.QuitGroupEvent: posted when the user has quit a group. */
package com.by.im.event;

public class QuitGroupEvent {
}

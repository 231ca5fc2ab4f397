/*
 * Empty class with no members; an instance carries only its type.
 */
package com.velnebex.smart24.events;

public class OpenBottomDialogEvents {
}

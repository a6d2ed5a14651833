package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' DialogAction (see MaterialDialog): the button pressed.
 */
public enum DialogAction {
    POSITIVE, NEGATIVE
}

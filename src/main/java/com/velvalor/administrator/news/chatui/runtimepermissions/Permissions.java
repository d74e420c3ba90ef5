/*
 * Package-private enum of three permission states: granted, denied and not found.
 */
package com.velvalor.administrator.news.chatui.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}

// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the app only declares a field of this type and calls nothing on it.
package com.tbruyelle.rxpermissions2;

public class RxPermissions {
}

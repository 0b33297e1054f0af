package com.syralix.comm.ble;

public final class R {
  private R() {
  }
}

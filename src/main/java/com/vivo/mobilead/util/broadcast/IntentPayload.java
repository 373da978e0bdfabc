/*
 * Holds a numeric state type and a data string. The Intent constructor reads both from extras,
 * with type defaulting to 0 when its extra is absent; a null intent leaves type at 0 and data at
 * null.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class IntentPayload {

  public int type;
  public String data;

  public int getType() {
    return this.type;
  }

  public String getData() {
    return this.data;
  }

  public IntentPayload(int type, String data) {
    this.type = type;
    this.data = data;
  }

  public IntentPayload(Intent intent) {
    if (intent != null) {
      this.type = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[] {}, 136), 0);
      this.data = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[] {}, 231));
    }
  }
}

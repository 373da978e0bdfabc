/*
 * Assigns random request ids to ad models. generateId removes a decrypted separator string from a
 * random UUID string. ensureRequestId reads the model's material to decide whether the model gets
 * a new id.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.Interaction;

import java.util.List;
import java.util.UUID;

public class AdIdUtils {

    public static String generateId() {
        return UUID.randomUUID().toString().replace(Base64DecryptUtils.decrypt(new byte[] {}, 226), "");
    }

    /**
     * Overwrites any existing id when the link type or download type is non-zero. Otherwise it
     * assigns an id only if the id is empty and the first interaction's type exceeds 10: type 11
     * gets one, type 10 does not.
     */
    public static void ensureRequestId(AdModel model) {
        if (model == null || model.getMaterial() == null) {
            return;
        }
        AdMaterial adMaterial = model.getMaterial();
        int linkType = adMaterial.getLinkType();
        int downloadType = adMaterial.getDownloadType();
        if (linkType != 0 || downloadType != 0) {
            model.setRequestId(AdIdUtils.generateId());
        }
        if (TextUtils.isEmpty(model.getRequestId())) {
            List<Interaction> interaction = model.getMaterial().getInteractions();
            if (interaction != null && interaction.size() > 0) {
                Interaction bean = interaction.get(0);
                if (bean != null) {
                    if (bean.getType() > 10) {
                        model.setRequestId(AdIdUtils.generateId());
                    }
                }
            }
        }
    }
}

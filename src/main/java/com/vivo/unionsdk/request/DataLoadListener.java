/*
 * Subclasses must handle failure; handling success is optional and defaults to doing nothing.
 */
package com.vivo.unionsdk.request;

public abstract class DataLoadListener {

    public abstract void onDataLoadFailed(LoadFailure failure);

    public void onDataLoadSucceeded(DataResponse response) {
    }
}

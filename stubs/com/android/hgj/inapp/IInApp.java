// Stand-in for the game host's marker interface of its Application (no registry serves it):
// VivoPay.init runs login, real-name and polling only for a context that implements it.
package com.android.hgj.inapp;

public interface IInApp {
}

// Stand-in for the game host's marker interface of its own activity (no registry serves it):
// StatsManager times play sessions only for activities that implement it.
package com.android.hgj.base;

public interface IBase {
}

// Stand-in for the vendor ad service's view-kind marker S2View (the service tells its views apart by it).
package com.vivo.mobilead.nnative.viewcallback;

public interface S2View {
}

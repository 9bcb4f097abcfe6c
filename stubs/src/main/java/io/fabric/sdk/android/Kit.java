// Stand-in for Fabric (io.fabric.sdk.android.Kit), compile only: the project never starts Fabric.
package io.fabric.sdk.android;

public abstract class Kit { }

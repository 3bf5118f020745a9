/*
 * Holds the object pools and variable array that a LinearRow built with a cache hands on to its
 * CompactRowStorage.
 */
package app.core;

import androidx.constraintlayout.solver.SolverVariable;

public class SolverCache {

    // 行缓存池，容量 256
    Pools.Pool<LinearRow> rowPool = new Pools.SimplePool<>(256);

    // 第二个行缓存池，容量 256
    Pools.Pool<LinearRow> secondaryRowPool = new Pools.SimplePool<>(256);

    // 变量缓存池，容量 256
    Pools.Pool<SolverVariable> variablePool = new Pools.SimplePool<>(256);

    // 变量数组，初始长度 32
    SolverVariable[] variables = new SolverVariable[32];
}

package com.bytedance.ttgame.module.rn.api;

/**
 * The rn module's service: it starts Gumiho with its host.
 */
public interface IRNService {
}

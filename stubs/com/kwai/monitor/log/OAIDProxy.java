package com.kwai.monitor.log;

/**
 * Stand-in for the Kuaishou monitor SDK's OAIDProxy, which no registry serves: the stand-in
 * TurboAgent asks it for the OAID it logs with each event.
 */
public interface OAIDProxy {
    String getOAID();
}

// Stand-in for the Youzan shop SDK's page events: the base of the events a browser can subscribe to.
package com.youzan.androidsdk.event;

public abstract class Event {
}

// Stand-in for the JieLi DV SDK (not served): a setting for DeviceClient.tryToPut.
package com.jieli.lib.dv.control.json.bean;

/** A RequestCmd whose values the device keeps under its topic. */
public class SettingCmd extends RequestCmd {
}

package com.mivotro.shaoxing.entity.traffic;

/**
 * 客运车站热线：与售票网点同样的名称、地址、电话
 */
public class TrafficStationBean extends TrafficNetsBean {
}

package com.mivotro.shaoxing.entity.traffic;

/**
 * 火车票、飞机票代售点：与地图上的PetrolBean同一份数据
 */
public class TrainTicket extends PetrolBean {
}

package com.torteren.secondmoveliveproject.activity.videolive;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** A room's admin list, opened from a seat ("SeatEntityList", "positionWheat", "isSeat", "userRoomId", "identity"). */
public class RoomAdminAllListActivity extends BaseActivityNew {
}

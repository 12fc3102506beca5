package com.alnolin.sdk.legoid

/**
 * The account pages the SDK opens in the browser (see CustomFlowRequest).
 */
enum class CustomFlowType { EDIT_ACCOUNT, UPGRADE_ACCOUNT, REGISTER_ACCOUNT, REGISTER_PLAY_ACCOUNT, VPC, LOGOUT }

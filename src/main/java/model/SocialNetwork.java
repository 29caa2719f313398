/*
 * Social network choice: none, or one of three network constants.
 */
package model;

public enum SocialNetwork {
    SOCIAL_NETWORK_NO,
    SOCIAL_NETWORK_OK,
    SOCIAL_NETWORK_FB,
    SOCIAL_NETWORK_VK,
}

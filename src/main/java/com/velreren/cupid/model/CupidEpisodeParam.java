package com.velreren.cupid.model;

/**
 * Parameters for Cupid.initCupidEpisode; only the native engine reads them.
 */
public class CupidEpisodeParam {
}

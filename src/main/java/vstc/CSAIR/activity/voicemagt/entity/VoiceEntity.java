package vstc.CSAIR.activity.voicemagt.entity;

/** SKELETON */
public class VoiceEntity {
}

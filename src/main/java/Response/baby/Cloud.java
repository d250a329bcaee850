// The app's own protobuf messages Response.baby.Cloud (its .proto is not in the
// tree): a plain class with the getters the callers use and parseFrom over the protobuf wire format
// (protobuf-java's CodedInputStream). Field numbers follow the order of the fields: Photo {1 id int32,
// 2 identity_id int32, 3 picture_url string, 4 identity_name string, 5 is_private int32, 6 taken_date
// int32, 7 taken_at int64, 8 baby_id int32, 9 video_url string, 10 month string, 11 video_time int64,
// 12 event_id int64, 13 user_id_add int32, 14 type int32, 15 user_id_del int32}.
package Response.baby;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Cloud {
    private Cloud() {
    }

    public static final class cloud {
        private cloud() {
        }

        public static final class Photo {
            private int id;
            private int identityId;
            private String pictureUrl = "";
            private String identityName = "";
            private int isPrivate;
            private int takenDate;
            private long takenAt;
            private int babyId;
            private String videoUrl = "";
            private String month = "";
            private long videoTime;
            private long eventId;
            private int userIdAdd;
            private int type;
            private int userIdDel;

            public int getId() {
                return id;
            }

            public int getIdentityId() {
                return identityId;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getIdentityName() {
                return identityName;
            }

            public int getIsPrivate() {
                return isPrivate;
            }

            public int getTakenDate() {
                return takenDate;
            }

            public long getTakenAt() {
                return takenAt;
            }

            public int getBabyId() {
                return babyId;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getMonth() {
                return month;
            }

            public long getVideoTime() {
                return videoTime;
            }

            public long getEventId() {
                return eventId;
            }

            public int getUserIdAdd() {
                return userIdAdd;
            }

            public int getType() {
                return type;
            }

            public int getUserIdDel() {
                return userIdDel;
            }

            public static Photo parseFrom(byte[] data) throws InvalidProtocolBufferException {
                Photo message = new Photo();
                CodedInputStream input = CodedInputStream.newInstance(data == null ? new byte[0] : data);
                try {
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                return message;
                            case 8: message.id = input.readInt32(); break;
                            case 16: message.identityId = input.readInt32(); break;
                            case 26: message.pictureUrl = input.readString(); break;
                            case 34: message.identityName = input.readString(); break;
                            case 40: message.isPrivate = input.readInt32(); break;
                            case 48: message.takenDate = input.readInt32(); break;
                            case 56: message.takenAt = input.readInt64(); break;
                            case 64: message.babyId = input.readInt32(); break;
                            case 74: message.videoUrl = input.readString(); break;
                            case 82: message.month = input.readString(); break;
                            case 88: message.videoTime = input.readInt64(); break;
                            case 96: message.eventId = input.readInt64(); break;
                            case 104: message.userIdAdd = input.readInt32(); break;
                            case 112: message.type = input.readInt32(); break;
                            case 120: message.userIdDel = input.readInt32(); break;
                            default:
                                if (!input.skipField(tag)) {
                                    return message;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
            }
        }
    }
}

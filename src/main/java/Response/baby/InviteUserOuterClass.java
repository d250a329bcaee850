// The app's own protobuf messages Response.baby.InviteUserOuterClass (its .proto
// is not in the tree): plain classes with the getters the callers use and parseFrom over the protobuf
// wire format (protobuf-java's CodedInputStream). Field numbers follow the order of the fields:
// InviteUser {1 code int32, 2 invite repeated Invite}; Invite {1 baby_id int32, 2 user_id int32,
// 3 identity_id int32, 4 identity_name string, 5 upload_privilege int32, 6 last_visit int64,
// 7 visit_times int32, 8 avatar string, 9 screen_name string}.
package Response.baby;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InviteUserOuterClass {
    private InviteUserOuterClass() {
    }

    public static final class InviteUser {
        private int code;
        private final List<Invite> invite = new ArrayList<Invite>();

        public int getCode() {
            return code;
        }

        public List<Invite> getInviteList() {
            return Collections.unmodifiableList(invite);
        }

        public static InviteUser parseFrom(byte[] data) throws InvalidProtocolBufferException {
            InviteUser message = new InviteUser();
            CodedInputStream input = CodedInputStream.newInstance(data == null ? new byte[0] : data);
            try {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return message;
                        case 8:
                            message.code = input.readInt32();
                            break;
                        case 18:
                            message.invite.add(Invite.parseFrom(input.readByteArray()));
                            break;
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

        public static final class Invite {
            private int babyId;
            private int userId;
            private int identityId;
            private String identityName = "";
            private int uploadPrivilege;
            private long lastVisit;
            private int visitTimes;
            private String avatar = "";
            private String screenName = "";

            public int getBabyId() {
                return babyId;
            }

            public int getUserId() {
                return userId;
            }

            public int getIdentityId() {
                return identityId;
            }

            public String getIdentityName() {
                return identityName;
            }

            public int getUploadPrivilege() {
                return uploadPrivilege;
            }

            public long getLastVisit() {
                return lastVisit;
            }

            public int getVisitTimes() {
                return visitTimes;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getScreenName() {
                return screenName;
            }

            static Invite parseFrom(byte[] data) throws IOException {
                Invite message = new Invite();
                CodedInputStream input = CodedInputStream.newInstance(data);
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return message;
                        case 8:
                            message.babyId = input.readInt32();
                            break;
                        case 16:
                            message.userId = input.readInt32();
                            break;
                        case 24:
                            message.identityId = input.readInt32();
                            break;
                        case 34:
                            message.identityName = input.readString();
                            break;
                        case 40:
                            message.uploadPrivilege = input.readInt32();
                            break;
                        case 48:
                            message.lastVisit = input.readInt64();
                            break;
                        case 56:
                            message.visitTimes = input.readInt32();
                            break;
                        case 66:
                            message.avatar = input.readString();
                            break;
                        case 74:
                            message.screenName = input.readString();
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                return message;
                            }
                    }
                }
            }
        }
    }
}

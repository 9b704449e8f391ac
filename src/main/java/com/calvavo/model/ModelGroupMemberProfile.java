/*
 * Builds the protobuf file descriptor for a single group member profile message. It has no
 * dependencies, so the static initializer can parse it on its own. The assigner stores the root,
 * takes message type 0 and builds an accessor table for its six fields. ModelGroupGetMember passes
 * this class's getDescriptor() as a dependency, which forces this initializer to run first.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGroupMemberProfile {
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupMemberProfile_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupMemberProfile_descriptor;
  static {
    String[] descriptorData = {
      "\n model_group_member_profile.proto\"\221\001\n\022Gr" +
      "oupMemberProfile\022\017\n\007user_id\030\001 \001(\t\022\022\n\nh" +
      "as_avatar\030\022 \001(\010\022\020\n\010nickname\030\023 \001(\t\022\032\n\022avat" +
      "ar_update_time\030\024 \001(\003\022\027\n\017member_nickname" +
      "\030\025 \001(\t\022\017\n\007is_quit\030\026 \001(\bB\033\n\027com.showmepic" +
      "ture.modelP\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_GroupMemberProfile_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_GroupMemberProfile_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupMemberProfile_descriptor,
                new String[] { "UserId", "HasAvatar", "Nickname", "AvatarUpdateTime", "MemberNickname", "IsQuit", });
          return null;
        }
      };
    // The empty dependency array means this schema links to no other descriptor.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
}

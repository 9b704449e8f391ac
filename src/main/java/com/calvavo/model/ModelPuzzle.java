/*
 * Builds the protobuf FileDescriptor for five puzzle-related message types during class
 * initialization, passing four other files' descriptors as dependencies. Requesting those
 * descriptors forces each dependency class to initialize before this file is linked against it. In
 * the assigner callback the root is stored first, then each message is fetched by position 0 to 4
 * and given its camel-case field names in field order. The results fill package-private descriptor
 * and FieldAccessorTable statics. The index and name-order rules of the other model files hold
 * here too, and the Puzzle table's long name list is the part most easily broken.
 */
package com.calvavo.model;

public final class ModelPuzzle {
  /**
   * Stays null until class initialization has run the assigner. Each of the ten statics in this
   * class is written exactly once there.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_Order_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Order_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_Rank_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Rank_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CommentSnippet_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CommentSnippet_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_PuzzleComment_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_PuzzleComment_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_Puzzle_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Puzzle_fieldAccessorTable;

  /**
   * Returns the root stored by the assigner. Inside the callback it already returns that root,
   * because the assignment comes before every lookup.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Written only inside the assigner, so it holds no value before the static block completes.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor in several literals that the builder joins in order. Its message order
    // fixes the indices used below, and its field order fixes each accessor name list.
    java.lang.String[] descriptorData = {
      "\n\022model_puzzle.proto\032\022model_common.proto\032" +
      "\023model_comment.proto\032\035model_live_show_pro" +
      "file.proto\032\031model_lottery_prize.proto\"8\n" +
      "\005Order\022\017\n\007num_row\030\001 \002(\005\022\017\n\007num_col\030\002 \002(\005\022" +
      "\r\n\005index\030\003 \003(\005\"#\n\004Rank\022\f\n\004step\030\001 \002(\005\022\r\n\005" +
      "count\030\002 \002(\005\";\n\016CommentSnippet\022\033\n\004type\030\001 \002" +
      "(\0162\r.Comment.Type\022\f\n\004text\030\002 \001(\t\"\245\002\n\rPuzz" +
      "leComment\022,\n\nmedia_type\030\001 \001(\0162\030.PuzzleCo" +
      "mment.MediaType\022\021\n\tpuzzle_id\030\002 \001(\t\022\026\n\016co" +
      "mment_seq_id\030\003 \001(\003\022\022\n\ncomment_id\030\004 \001(\t\022\014\n" +
      "\004text\030\005 \001(\t\022\030\n\005image\030\006 \001(\0132\t.FileMeta\022\"\n\017",
      "image_thumbnail\030\007 \001(\0132\t.FileMeta\022\017\n\007user_" +
      "id\030\010 \001(\t\022\024\n\014comment_time\030\t \001(\003\022\022\n\nis_del" +
      "eted\030\n \001(\b\" \n\tMediaType\022\010\n\004TEXT\020\001\022\t\n\005IMA" +
      "GE\020\002\"\346\014\n\006Puzzle\022\021\n\tpuzzle_id\030\001 \001(\t\022\033\n\blan" +
      "guage\030\002 \001(\0162\t.Language\022\r\n\005score\030\003 \001(\003\022\025\n\005" +
      "order\030\004 \001(\0132\006.Order\022\023\n\013puzzle_word\030\005 \001(\t\022" +
      "\023\n\013create_date\030\006 \001(\t\022\030\n\005image\030\007 \003(\0132\t.Fil" +
      "eMeta\022!\n\016imageThumbnail\030# \003(\0132\t.FileMeta\022" +
      "\027\n\004wave\030\010 \001(\0132\t.FileMeta\022\025\n\rwave_duration" +
      "\030$ \001(\003\022\030\n\005video\030% \001(\0132\t.FileMeta\022\"\n\017video",
      "_thumbnail\030& \001(\0132\t.FileMeta\022\026\n\016video_durat" +
      "ion\030\' \001(\003\022\022\n\nlike_count\030\t \001(\005\022\024\n\funlike_c" +
      "ount\030\n \001(\005\022\026\n\016resolved_count\030\013 \001(\005\022\033\n\014mar" +
      "k_as_spam\030\r \001(\b:\005false\022\027\n\010resolved\030\016 \001(\b:" +
      "\005false\022\024\n\005liked\030\017 \001(\b:\005false\022\026\n\007unliked\030\020" +
      " \001(\b:\005false\022\030\n\tcommented\030\021 \001(\b:\005false\022\032\n\013" +
      "report_spam\030\022 \001(\b:\005false\022\023\n\013local_score\030\023" +
      " \001(\003\022\027\n\010is_local\030\024 \001(\b:\005false\022\031\n\nis_remove" +
      "d\030\025 \001(\b:\005false\022\023\n\004rank\030\026 \003(\0132\005.Rank\022\027\n\014re" +
      "solve_step\030\027 \001(\005:\0010\022\027\n\017sequence_number\030\031",
      " \001(\003\022\033\n\blocation\030\032 \001(\0132\t.Location\022/\n\026late" +
      "st_comment_snippet\030\033 \001(\0132\017.CommentSnippe" +
      "t\022\023\n\013update_date\030\034 \001(\t\022\"\n\004type\030\035 \001(\0162\014.Pu" +
      "zzle.Type:\006NORMAL\022\032\n\013is_fun_hunt\030\036 \001(\b:\005" +
      "false\022&\n\013who_can_see\030\037 \001(\0162\021.Puzzle.WhoCa" +
      "nSee\022*\n\rwhere_can_see\030  \001(\0162\023.Puzzle.Wher" +
      "eCanSee\022(\n\025destionation_location\030! \001(\0132\t." +
      "Location\022,\n\016how_to_comment\030\" \001(\0162\024.Puzzl" +
      "e.HowToComment\022\026\n\016author_user_id\030( \001(\t\022\027\n" +
      "\017author_nickname\030) \001(\t\022\020\n\010group_id\030* \001(\t\022",
      "\023\n\013create_time\030+ \001(\003\022#\n\tlive_show\030, \001(\0132" +
      "\020.LiveShowProfile\022+\n\nmedia_type\030- \001(\0162\021.P" +
      "uzzle.MediaType:\004TEXT\022!\n\031author_follow_us" +
      "er_number\030. \001(\003\022#\n\033author_followed_user_n" +
      "umber\030/ \001(\003\022#\n\020live_show_avatar\0300 \001(\0132\t.F" +
      "ileMeta\022\026\n\016demoted_status\0301 \001(\t\022\022\n\nis_del" +
      "eted\0302 \001(\b\"<\n\004Type\022\n\n\006NORMAL\020\000\022\024\n\020SOCIAL_" +
      "ANONYMOUS\020\001\022\022\n\016CITY_ANONYMOUS\020\002\"E\n\tMediaT" +
      "ype\022\010\n\004TEXT\020\001\022\t\n\005VOICE\020\002\022\t\n\005VIDEO\020\003\022\t\n\005IM" +
      "AGE\020\004\022\r\n\tLIVE_SHOW\020\005\"2\n\tWhoCanSee\022\n\n\006PUBL",
      "IC\020\000\022\n\n\006SOCIAL\020\001\022\r\n\tNO_SOCIAL\020\002\"=\n\013WhereC" +
      "anSee\022\024\n\020CURRENT_LOCATION\020\000\022\030\n\024DESTINATIO" +
      "N_LOCATION\020\001\"#\n\014HowToComment\022\010\n\004PEER\020\000\022\t\n" +
      "\005GROUP\020\001B\u0015\n\u0011com.calvavo.modelP\001"
    };
    // Runs once, after the builder has parsed the data and resolved references into the four
    // dependencies, so every descriptor read here is already linked.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Has to come first, because getDescriptor() in the lookups below reads this field.
          descriptor = root;
          // getMessageTypes() returns top-level messages only, not nested types, so positions 0 to
          // 4 cover just the five top-level messages.
          internal_static_Order_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Three names for three fields, matched by position.
          internal_static_Order_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Order_descriptor,
              new java.lang.String[] { "NumRow", "NumCol", "Index", });
          internal_static_Rank_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_Rank_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Rank_descriptor,
              new java.lang.String[] { "Step", "Count", });
          // Two names, in the same order as the message's fields.
          internal_static_CommentSnippet_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_CommentSnippet_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CommentSnippet_descriptor,
              new java.lang.String[] { "Type", "Text", });
          internal_static_PuzzleComment_descriptor =
            getDescriptor().getMessageTypes().get(3);
          // Ten names in field order. FieldAccessorTable takes them by position, so adding a field
          // without a name in the matching slot shifts every later accessor.
          internal_static_PuzzleComment_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_PuzzleComment_descriptor,
              new java.lang.String[] { "MediaType", "PuzzleId", "CommentSeqId", "CommentId", "Text", "Image", "ImageThumbnail", "UserId", "CommentTime", "IsDeleted", });
          internal_static_Puzzle_descriptor =
            getDescriptor().getMessageTypes().get(4);
          // Longest table: 48 names, one per field and matched by position. Dropping, adding or
          // reordering a single name misaligns every accessor after it, so this list must change
          // in step with the serialized data.
          internal_static_Puzzle_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Puzzle_descriptor,
              new java.lang.String[] { "PuzzleId", "Language", "Score", "Order", "PuzzleWord", "CreateDate", "Image", "ImageThumbnail", "Wave", "WaveDuration", "Video", "VideoThumbnail", "VideoDuration", "LikeCount", "UnlikeCount", "ResolvedCount", "MarkAsSpam", "Resolved", "Liked", "Unliked", "Commented", "ReportSpam", "LocalScore", "IsLocal", "IsRemoved", "Rank", "ResolveStep", "SequenceNumber", "Location", "LatestCommentSnippet", "UpdateDate", "Type", "IsFunHunt", "WhoCanSee", "WhereCanSee", "DestionationLocation", "HowToComment", "AuthorUserId", "AuthorNickname", "GroupId", "CreateTime", "LiveShow", "MediaType", "AuthorFollowUserNumber", "AuthorFollowedUserNumber", "LiveShowAvatar", "DemotedStatus", "IsDeleted", });
          // Null means no extension registry is needed to re-parse the data.
          return null;
        }
      };
    // Asking each dependency class for its descriptor initializes that class first if needed, so
    // all four dependency files exist before this file is built against them.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.calvavo.model.ModelCommon.getDescriptor(),
          com.calvavo.model.ModelComment.getDescriptor(),
          com.calvavo.model.ModelLiveShowProfile.getDescriptor(),
          com.calvavo.model.ModelLotteryPrize.getDescriptor(),
        }, assigner);
  }
}

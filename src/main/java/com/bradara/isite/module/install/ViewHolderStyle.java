/*
 * Holds view-holder classes, one per form style, that look up the input widgets of an inflated
 * layout once and keep them in fields, so later code can read and write them without repeating
 * findViewById. Ten of the fourteen styles (0 to 7, 456 and 9) only extend ViewHolderContent and
 * add at most a style number or a few fields. Styles 14, 15 and 8 bind the same seven groups of
 * EditText ids for one, two and three columns. Style16 binds eight groups of six columns, can lock
 * every one of them when it is built, and has a setHint method that recolours the hints of part of
 * them using the view its constructor saved.
 */
package com.bradara.isite.module.install;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsalor.isite.R;

/**
 * The outer class has no members of its own and only groups the nested holders. They are static
 * nested classes with package access, so each can be created without an outer instance, but only
 * by code in this package.
 */
public class ViewHolderStyle {
    /**
     * Compared with ViewHolderContent, the only shown addition is a public style field that every
     * new instance starts at 0. It is not final, so code holding the instance can change it after
     * construction.
     */
    static class ViewHolder_Style0 extends ViewHolderContent {
        public int style = 0;


    }

    /**
     * Identical in shape to ViewHolder_Style0, except that style starts at 1 here.
     */
    static class ViewHolder_Style1 extends ViewHolderContent {
        public int style = 1;


    }

    /**
     * Declares no members, so an instance carries only what ViewHolderContent gives it. Its type
     * is the only thing that separates it from the other empty styles.
     */
    static class ViewHolder_Style2 extends ViewHolderContent {
        /**
         * 同style5
         */
    }

    /**
     * Also empty; apart from its class name it behaves exactly like ViewHolder_Style2.
     */
    static class ViewHolder_Style3 extends ViewHolderContent {
        /**
         * 同style5
         */
    }

    /**
     * Also empty. Any field that this style needs must therefore come from ViewHolderContent.
     */
    static class ViewHolder_Style4 extends ViewHolderContent {
        /**
         * 同style5
         */
    }

    /**
     * Empty body, so it adds nothing to ViewHolderContent.
     */
    static class ViewHolder_Style5 extends ViewHolderContent {
    }

    /**
     * Another member-less subclass of ViewHolderContent, kept as its own type beside Style4,
     * Style5 and Style6.
     */
    static class ViewHolder_Style456 extends ViewHolderContent {
        /**
         * 同style5
         */
    }

    /**
     * Empty, like Style5 above.
     */
    static class ViewHolder_Style6 extends ViewHolderContent {
        /**
         * 同style5
         */
    }

    /**
     * Empty as well. This is the last of the styles that only extend ViewHolderContent without
     * adding fields.
     */
    static class ViewHolder_Style7 extends ViewHolderContent {
        /**
         * 同style5
         */
    }


    /**
     * Binds 21 EditTexts: seven groups, each with columns 1 to 3, all looked up in the
     * constructor. Unlike the styles above it does not extend ViewHolderContent and takes the row
     * view directly. Style14 and Style15 use the same ids for columns 1 and 1 to 2.
     */
    static class ViewHolder_Style8 {
        /**
         * Fields have package access and no initialiser, so each one stays null until the
         * constructor assigns it.
         */
        EditText tianxianchangjia1_EditText;
        EditText tianxianchangjia2_EditText;
        EditText tianxianchangjia3_EditText;
        EditText fangxiangjiao1_EditText;
        EditText fangxiangjiao2_EditText;
        EditText fangxiangjiao3_EditText;
        EditText fuyangjiao1_EditText;
        EditText fuyangjiao2_EditText;
        EditText fuyangjiao3_EditText;
        EditText dianzixiaqingjiao1_EditText;
        EditText dianzixiaqingjiao2_EditText;
        EditText dianzixiaqingjiao3_EditText;
        EditText jixiexiaqingjiao1_EditText;
        EditText jixiexiaqingjiao2_EditText;
        EditText jixiexiaqingjiao3_EditText;
        EditText tianxianguagao1_EditText;
        EditText tianxianguagao2_EditText;
        EditText tianxianguagao3_EditText;
        EditText beizhu1_EditText;
        EditText beizhu2_EditText;
        EditText beizhu3_EditText;

        private View view;

        /**
         * The view passed in must be the root of a layout that contains all 21 ids. findViewById
         * searches the view and its descendants and returns null for an id it cannot find, which
         * leaves that field null. The cast throws ClassCastException if the view with that id is
         * not an EditText.
         */
        public ViewHolder_Style8(View view) {
            // Every lookup is independent, so the order of these lines does not matter. Each field
            // is named after its resource id, so renaming an id in the layout also means renaming
            // the field and its line here.
            tianxianchangjia1_EditText = (EditText) view.findViewById(R.id.tianxianchangjia1_EditText);
            tianxianchangjia2_EditText = (EditText) view.findViewById(R.id.tianxianchangjia2_EditText);
            tianxianchangjia3_EditText = (EditText) view.findViewById(R.id.tianxianchangjia3_EditText);
            fangxiangjiao1_EditText = (EditText) view.findViewById(R.id.fangxiangjiao1_EditText);
            fangxiangjiao2_EditText = (EditText) view.findViewById(R.id.fangxiangjiao2_EditText);
            fangxiangjiao3_EditText = (EditText) view.findViewById(R.id.fangxiangjiao3_EditText);
            fuyangjiao1_EditText = (EditText) view.findViewById(R.id.fuyangjiao1_EditText);
            fuyangjiao2_EditText = (EditText) view.findViewById(R.id.fuyangjiao2_EditText);
            fuyangjiao3_EditText = (EditText) view.findViewById(R.id.fuyangjiao3_EditText);
            dianzixiaqingjiao1_EditText = (EditText) view.findViewById(R.id.dianzixiaqingjiao1_EditText);
            dianzixiaqingjiao2_EditText = (EditText) view.findViewById(R.id.dianzixiaqingjiao2_EditText);
            dianzixiaqingjiao3_EditText = (EditText) view.findViewById(R.id.dianzixiaqingjiao3_EditText);
            jixiexiaqingjiao1_EditText = (EditText) view.findViewById(R.id.jixiexiaqingjiao1_EditText);
            jixiexiaqingjiao2_EditText = (EditText) view.findViewById(R.id.jixiexiaqingjiao2_EditText);
            jixiexiaqingjiao3_EditText = (EditText) view.findViewById(R.id.jixiexiaqingjiao3_EditText);
            tianxianguagao1_EditText = (EditText) view.findViewById(R.id.tianxianguagao1_EditText);
            tianxianguagao2_EditText = (EditText) view.findViewById(R.id.tianxianguagao2_EditText);
            tianxianguagao3_EditText = (EditText) view.findViewById(R.id.tianxianguagao3_EditText);
            beizhu1_EditText = (EditText) view.findViewById(R.id.beizhu1_EditText);
            beizhu2_EditText = (EditText) view.findViewById(R.id.beizhu2_EditText);
            beizhu3_EditText = (EditText) view.findViewById(R.id.beizhu3_EditText);
        }
    }

    /**
     * Extends ViewHolderContent and adds three widgets: an EditText, an ImageView and a
     * LinearLayout.
     */
    static class ViewHolder_Style9 extends ViewHolderContent {

        /**
         * No constructor in this class assigns these three fields, so they start null. Code that
         * creates a ViewHolder_Style9 must set them before reading them. remark_LinearLayout is
         * public; the other two have package access.
         */
        EditText remark_EditText;
        ImageView imageView;
        public LinearLayout remark_LinearLayout;

    }

    /**
     * Single-column counterpart of ViewHolder_Style8. It uses the same ids, but only those ending
     * in 1, one per group, seven in all.
     */
    static class ViewHolder_Style14 {


        private View view;
        EditText tianxianchangjia1_EditText;
        EditText fangxiangjiao1_EditText;
        EditText fuyangjiao1_EditText;
        EditText dianzixiaqingjiao1_EditText;
        EditText jixiexiaqingjiao1_EditText;
        EditText tianxianguagao1_EditText;
        EditText beizhu1_EditText;

        /**
         * Has the same precondition as the Style8 constructor: any of the seven ids missing from
         * the view leaves its field null rather than failing here.
         */
        public ViewHolder_Style14(View view) {

            tianxianchangjia1_EditText = (EditText) view.findViewById(R.id.tianxianchangjia1_EditText);
            fangxiangjiao1_EditText = (EditText) view.findViewById(R.id.fangxiangjiao1_EditText);
            fuyangjiao1_EditText = (EditText) view.findViewById(R.id.fuyangjiao1_EditText);

            dianzixiaqingjiao1_EditText = (EditText) view.findViewById(R.id.dianzixiaqingjiao1_EditText);
            jixiexiaqingjiao1_EditText = (EditText) view.findViewById(R.id.jixiexiaqingjiao1_EditText);
            tianxianguagao1_EditText = (EditText) view.findViewById(R.id.tianxianguagao1_EditText);

            beizhu1_EditText = (EditText) view.findViewById(R.id.beizhu1_EditText);


        }
    }

    /**
     * Two-column counterpart of ViewHolder_Style8: the same seven groups, columns 1 and 2, 14
     * EditTexts in all.
     */
    static class ViewHolder_Style15 {


        private View view;
        EditText tianxianchangjia1_EditText;
        EditText tianxianchangjia2_EditText;
        EditText fangxiangjiao1_EditText;
        EditText fangxiangjiao2_EditText;
        EditText fuyangjiao1_EditText;
        EditText fuyangjiao2_EditText;
        EditText dianzixiaqingjiao1_EditText;
        EditText dianzixiaqingjiao2_EditText;
        EditText jixiexiaqingjiao1_EditText;
        EditText jixiexiaqingjiao2_EditText;
        EditText tianxianguagao1_EditText;
        EditText tianxianguagao2_EditText;
        EditText beizhu1_EditText;
        EditText beizhu2_EditText;

        /**
         * Looks up the 14 ids in pairs by group. A layout that has only column 1 would leave every
         * field ending in 2 null.
         */
        public ViewHolder_Style15(View view) {

            tianxianchangjia1_EditText = (EditText) view.findViewById(R.id.tianxianchangjia1_EditText);
            tianxianchangjia2_EditText = (EditText) view.findViewById(R.id.tianxianchangjia2_EditText);

            fangxiangjiao1_EditText = (EditText) view.findViewById(R.id.fangxiangjiao1_EditText);
            fangxiangjiao2_EditText = (EditText) view.findViewById(R.id.fangxiangjiao2_EditText);

            fuyangjiao1_EditText = (EditText) view.findViewById(R.id.fuyangjiao1_EditText);
            fuyangjiao2_EditText = (EditText) view.findViewById(R.id.fuyangjiao2_EditText);

            dianzixiaqingjiao1_EditText = (EditText) view.findViewById(R.id.dianzixiaqingjiao1_EditText);
            dianzixiaqingjiao2_EditText = (EditText) view.findViewById(R.id.dianzixiaqingjiao2_EditText);

            jixiexiaqingjiao1_EditText = (EditText) view.findViewById(R.id.jixiexiaqingjiao1_EditText);
            jixiexiaqingjiao2_EditText = (EditText) view.findViewById(R.id.jixiexiaqingjiao2_EditText);
            tianxianguagao1_EditText = (EditText) view.findViewById(R.id.tianxianguagao1_EditText);
            tianxianguagao2_EditText = (EditText) view.findViewById(R.id.tianxianguagao2_EditText);

            beizhu1_EditText = (EditText) view.findViewById(R.id.beizhu1_EditText);
            beizhu2_EditText = (EditText) view.findViewById(R.id.beizhu2_EditText);


        }
    }

    /**
     * The widest holder: eight groups, each with columns 1 to 6, plus a horizontal scroll
     * container. The constructor can disable all 48 EditTexts, and setHint recolours the hints of
     * 21 of them.
     */
    static class ViewHolder_Style16 {
        /**
         * Looked up with R.id.scrollView together with the EditTexts. Nothing in this class
         * scrolls it or changes its enabled state.
         */
        HorizontalScrollView scrollView;
        /**
         * The eight groups are rruShuLiang, rruXingHao, rruGongDianLeiXing, tianXianMiMo,
         * rruAnZhuangWeiZhi, danTongDao, beizhu and rruBianhao. Each group holds six fields
         * numbered 1 to 6, which gives 48 EditTexts.
         */
        EditText rruShuLiang1_EditText;
        EditText rruShuLiang2_EditText;
        EditText rruShuLiang3_EditText;
        EditText rruShuLiang4_EditText;
        EditText rruShuLiang5_EditText;
        EditText rruShuLiang6_EditText;

        EditText rruXingHao1_EditText;
        EditText rruXingHao2_EditText;
        EditText rruXingHao3_EditText;
        EditText rruXingHao4_EditText;
        EditText rruXingHao5_EditText;
        EditText rruXingHao6_EditText;

        EditText rruGongDianLeiXing1_EditText;
        EditText rruGongDianLeiXing2_EditText;
        EditText rruGongDianLeiXing3_EditText;
        EditText rruGongDianLeiXing4_EditText;
        EditText rruGongDianLeiXing5_EditText;
        EditText rruGongDianLeiXing6_EditText;

        EditText tianXianMiMo1_EditText;
        EditText tianXianMiMo2_EditText;
        EditText tianXianMiMo3_EditText;
        EditText tianXianMiMo4_EditText;
        EditText tianXianMiMo5_EditText;
        EditText tianXianMiMo6_EditText;

        EditText rruAnZhuangWeiZhi1_EditText;
        EditText rruAnZhuangWeiZhi2_EditText;
        EditText rruAnZhuangWeiZhi3_EditText;
        EditText rruAnZhuangWeiZhi4_EditText;
        EditText rruAnZhuangWeiZhi5_EditText;
        EditText rruAnZhuangWeiZhi6_EditText;

        EditText danTongDao1_EditText;
        EditText danTongDao2_EditText;
        EditText danTongDao3_EditText;
        EditText danTongDao4_EditText;
        EditText danTongDao5_EditText;
        EditText danTongDao6_EditText;
        EditText beizhu1_EditText;
        EditText beizhu2_EditText;
        EditText beizhu3_EditText;
        EditText beizhu4_EditText;
        EditText beizhu5_EditText;
        EditText beizhu6_EditText;

        EditText rruBianhao1_EditText;
        EditText rruBianhao2_EditText;
        EditText rruBianhao3_EditText;
        EditText rruBianhao4_EditText;
        EditText rruBianhao5_EditText;
        EditText rruBianhao6_EditText;
        /**
         * Of the holders that take a view, only this one stores it. setHint reads the Context from
         * it for every colour lookup.
         */
        private View view;

        /**
         * Needs a layout that contains the scrollView id and all 48 EditText ids. When isEnable is
         * true, each EditText keeps whatever enabled state the layout gave it. When isEnable is
         * false, any EditText id missing from the layout makes its setEnabled call below throw
         * NullPointerException.
         */
        public ViewHolder_Style16(View view, boolean isEnable) {
            // Stored before the lookups; setHint needs this field later, after the constructor has
            // returned.
            this.view = view;
            // The cast throws ClassCastException if the widget with this id is not a
            // HorizontalScrollView.
            scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
            rruShuLiang1_EditText = (EditText) view.findViewById(R.id.rruShuLiang1_EditText);
            rruShuLiang2_EditText = (EditText) view.findViewById(R.id.rruShuLiang2_EditText);
            rruShuLiang3_EditText = (EditText) view.findViewById(R.id.rruShuLiang3_EditText);
            rruShuLiang4_EditText = (EditText) view.findViewById(R.id.rruShuLiang4_EditText);
            rruShuLiang5_EditText = (EditText) view.findViewById(R.id.rruShuLiang5_EditText);
            rruShuLiang6_EditText = (EditText) view.findViewById(R.id.rruShuLiang6_EditText);

            rruXingHao1_EditText = (EditText) view.findViewById(R.id.rruXingHao1_EditText);
            rruXingHao2_EditText = (EditText) view.findViewById(R.id.rruXingHao2_EditText);
            rruXingHao3_EditText = (EditText) view.findViewById(R.id.rruXingHao3_EditText);
            rruXingHao4_EditText = (EditText) view.findViewById(R.id.rruXingHao4_EditText);
            rruXingHao5_EditText = (EditText) view.findViewById(R.id.rruXingHao5_EditText);
            rruXingHao6_EditText = (EditText) view.findViewById(R.id.rruXingHao6_EditText);

            rruGongDianLeiXing1_EditText = (EditText) view.findViewById(R.id.rruGongDianLeiXing1_EditText);
            rruGongDianLeiXing2_EditText = (EditText) view.findViewById(R.id.rruGongDianLeiXing2_EditText);
            rruGongDianLeiXing3_EditText = (EditText) view.findViewById(R.id.rruGongDianLeiXing3_EditText);
            rruGongDianLeiXing4_EditText = (EditText) view.findViewById(R.id.rruGongDianLeiXing4_EditText);
            rruGongDianLeiXing5_EditText = (EditText) view.findViewById(R.id.rruGongDianLeiXing5_EditText);
            rruGongDianLeiXing6_EditText = (EditText) view.findViewById(R.id.rruGongDianLeiXing6_EditText);

            tianXianMiMo1_EditText = (EditText) view.findViewById(R.id.tianXianMiMo1_EditText);
            tianXianMiMo2_EditText = (EditText) view.findViewById(R.id.tianXianMiMo2_EditText);
            tianXianMiMo3_EditText = (EditText) view.findViewById(R.id.tianXianMiMo3_EditText);
            tianXianMiMo4_EditText = (EditText) view.findViewById(R.id.tianXianMiMo4_EditText);
            tianXianMiMo5_EditText = (EditText) view.findViewById(R.id.tianXianMiMo5_EditText);
            tianXianMiMo6_EditText = (EditText) view.findViewById(R.id.tianXianMiMo6_EditText);

            rruAnZhuangWeiZhi1_EditText = (EditText) view.findViewById(R.id.rruAnZhuangWeiZhi1_EditText);
            rruAnZhuangWeiZhi2_EditText = (EditText) view.findViewById(R.id.rruAnZhuangWeiZhi2_EditText);
            rruAnZhuangWeiZhi3_EditText = (EditText) view.findViewById(R.id.rruAnZhuangWeiZhi3_EditText);
            rruAnZhuangWeiZhi4_EditText = (EditText) view.findViewById(R.id.rruAnZhuangWeiZhi4_EditText);
            rruAnZhuangWeiZhi5_EditText = (EditText) view.findViewById(R.id.rruAnZhuangWeiZhi5_EditText);
            rruAnZhuangWeiZhi6_EditText = (EditText) view.findViewById(R.id.rruAnZhuangWeiZhi6_EditText);

            danTongDao1_EditText = (EditText) view.findViewById(R.id.danTongDao1_EditText);
            danTongDao2_EditText = (EditText) view.findViewById(R.id.danTongDao2_EditText);
            danTongDao3_EditText = (EditText) view.findViewById(R.id.danTongDao3_EditText);
            danTongDao4_EditText = (EditText) view.findViewById(R.id.danTongDao4_EditText);
            danTongDao5_EditText = (EditText) view.findViewById(R.id.danTongDao5_EditText);
            danTongDao6_EditText = (EditText) view.findViewById(R.id.danTongDao6_EditText);

            beizhu1_EditText = (EditText) view.findViewById(R.id.beizhu1_EditText);
            beizhu2_EditText = (EditText) view.findViewById(R.id.beizhu2_EditText);
            beizhu3_EditText = (EditText) view.findViewById(R.id.beizhu3_EditText);
            beizhu4_EditText = (EditText) view.findViewById(R.id.beizhu4_EditText);
            beizhu5_EditText = (EditText) view.findViewById(R.id.beizhu5_EditText);
            beizhu6_EditText = (EditText) view.findViewById(R.id.beizhu6_EditText);

            rruBianhao1_EditText = (EditText) view.findViewById(R.id.rruBianhao1_EditText);
            rruBianhao2_EditText = (EditText) view.findViewById(R.id.rruBianhao2_EditText);
            rruBianhao3_EditText = (EditText) view.findViewById(R.id.rruBianhao3_EditText);
            rruBianhao4_EditText = (EditText) view.findViewById(R.id.rruBianhao4_EditText);
            rruBianhao5_EditText = (EditText) view.findViewById(R.id.rruBianhao5_EditText);
            rruBianhao6_EditText = (EditText) view.findViewById(R.id.rruBianhao6_EditText);

            // Runs only after all lookups, so every field is assigned by the time it is disabled.
            // Disabling an EditText stops it from taking focus and input but keeps its text, so
            // values set on a locked row still show.
            if (!isEnable) {
                // Disables all six columns of each group in turn. A group that is left out here
                // would stay editable when isEnable is false.
                rruShuLiang1_EditText.setEnabled(false);
                rruShuLiang2_EditText.setEnabled(false);
                rruShuLiang3_EditText.setEnabled(false);
                rruShuLiang4_EditText.setEnabled(false);
                rruShuLiang5_EditText.setEnabled(false);
                rruShuLiang6_EditText.setEnabled(false);

                rruXingHao1_EditText.setEnabled(false);
                rruXingHao2_EditText.setEnabled(false);
                rruXingHao3_EditText.setEnabled(false);
                rruXingHao4_EditText.setEnabled(false);
                rruXingHao5_EditText.setEnabled(false);
                rruXingHao6_EditText.setEnabled(false);

                rruGongDianLeiXing1_EditText.setEnabled(false);
                rruGongDianLeiXing2_EditText.setEnabled(false);
                rruGongDianLeiXing3_EditText.setEnabled(false);
                rruGongDianLeiXing4_EditText.setEnabled(false);
                rruGongDianLeiXing5_EditText.setEnabled(false);
                rruGongDianLeiXing6_EditText.setEnabled(false);

                tianXianMiMo1_EditText.setEnabled(false);
                tianXianMiMo2_EditText.setEnabled(false);
                tianXianMiMo3_EditText.setEnabled(false);
                tianXianMiMo4_EditText.setEnabled(false);
                tianXianMiMo5_EditText.setEnabled(false);
                tianXianMiMo6_EditText.setEnabled(false);

                rruAnZhuangWeiZhi1_EditText.setEnabled(false);
                rruAnZhuangWeiZhi2_EditText.setEnabled(false);
                rruAnZhuangWeiZhi3_EditText.setEnabled(false);
                rruAnZhuangWeiZhi4_EditText.setEnabled(false);
                rruAnZhuangWeiZhi5_EditText.setEnabled(false);
                rruAnZhuangWeiZhi6_EditText.setEnabled(false);

                danTongDao1_EditText.setEnabled(false);
                danTongDao2_EditText.setEnabled(false);
                danTongDao3_EditText.setEnabled(false);
                danTongDao4_EditText.setEnabled(false);
                danTongDao5_EditText.setEnabled(false);
                danTongDao6_EditText.setEnabled(false);

                // The beizhu columns are locked as well, so when isEnable is false none of the 48
                // EditTexts accepts input. scrollView is left alone.
                beizhu1_EditText.setEnabled(false);
                beizhu2_EditText.setEnabled(false);
                beizhu3_EditText.setEnabled(false);
                beizhu4_EditText.setEnabled(false);
                beizhu5_EditText.setEnabled(false);
                beizhu6_EditText.setEnabled(false);

                // rruBianhao is the last group locked. With it, all eight groups from the field
                // list are covered.
                rruBianhao1_EditText.setEnabled(false);
                rruBianhao2_EditText.setEnabled(false);
                rruBianhao3_EditText.setEnabled(false);
                rruBianhao4_EditText.setEnabled(false);
                rruBianhao5_EditText.setEnabled(false);
                rruBianhao6_EditText.setEnabled(false);


            }
        }

        /**
         * Sets the hint text colour to R.color.red_hint on columns 1 to 3 of seven groups, 21
         * fields in all. Columns 4 to 6, and every beizhu field, keep their current hint colour.
         * Only the hint colour changes; hint text, typed text and enabled state stay as they were.
         * A second call gives the same result as the first, and the call works whether or not the
         * constructor disabled the fields.
         */
        public void setHint() {
            // Each line resolves the colour again through view.getContext().getResources(). The
            // view and the resource id are the same on every line, so every field gets the same
            // colour value.
            rruShuLiang1_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruShuLiang2_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruShuLiang3_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruXingHao1_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruXingHao2_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruXingHao3_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruGongDianLeiXing1_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruGongDianLeiXing2_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruGongDianLeiXing3_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            tianXianMiMo1_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            tianXianMiMo2_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            tianXianMiMo3_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            // The danTongDao group gets the colour on columns 1 to 3 here. Its columns 4 to 6 are
            // not touched, like those of every other group.
            danTongDao1_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            danTongDao2_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            danTongDao3_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            // The order of these calls differs from the field order, with rruBianhao before
            // rruAnZhuangWeiZhi. The calls are independent, so the order has no effect.
            rruBianhao1_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruBianhao2_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruBianhao3_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruAnZhuangWeiZhi1_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            rruAnZhuangWeiZhi2_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
            // The last of the 21 calls. None of the beizhu fields appears in this method, so all
            // six keep the hint colour set by the layout or by other code.
            rruAnZhuangWeiZhi3_EditText.setHintTextColor(view.getContext().getResources().getColor(R.color.red_hint));
        }
    }

}

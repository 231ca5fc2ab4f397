/*
 * Wraps the news array of a reply together with the inherited success, errors and uid fields,
 * which equals ignores.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class NewsResponse extends Response {

    @SerializedName("news")
    private List<News> newses;
}
